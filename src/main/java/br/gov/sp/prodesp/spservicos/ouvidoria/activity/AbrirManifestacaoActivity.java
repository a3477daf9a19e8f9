/*
 * Shows two clickable panels and sends each to its next screen through one shared onClick that
 * switches on the view id. The action bar's up arrow simply finishes the activity, which returns
 * to whatever screen opened it.
 */
package br.gov.sp.prodesp.spservicos.ouvidoria.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import br.gov.sp.prodesp.spservicos.R;

/**
 * Activity para escolher o canal da manifestacao: o atendimento do Poupatempo (tipo, local e
 * formulario) ou o proprio aplicativo.
 */
public class AbrirManifestacaoActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_abrir_manifestacao);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        // A transparent drawable replaces the action bar icon, so nothing is drawn beside the up
        // arrow.
        getActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)) );
        findViewById(R.id.linearLayoutPoupatempo).setOnClickListener(this);
        findViewById(R.id.linearLayoutSpServicos).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the two panels are given this listener in onCreate; any other id falls through with
        // no action.
        switch (v.getId()) {
            case R.id.linearLayoutPoupatempo:
                // No extras are passed, so the next screens start without any prior choice.
                startActivity(new Intent(this, TipoManifestacaoActivity.class));
                break;
            case R.id.linearLayoutSpServicos:
                startActivity(new Intent(this, CasosSpServicosActivity.class));
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
