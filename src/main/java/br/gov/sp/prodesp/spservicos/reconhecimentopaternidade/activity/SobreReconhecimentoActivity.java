/*
 * Shows help text for the paternity recognition service, built from an HTML string resource whose
 * links are handled by CustomLinkMovementMethod. The documents button opens
 * FichaServicoGuiaActivity with a fixed service number, the first citizen record and a flag
 * marking the request as a paternity recognition. Up just finishes this activity, returning to
 * whichever screen opened it.
 */
package br.gov.sp.prodesp.spservicos.reconhecimentopaternidade.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import br.gov.sp.prodesp.spservicos.R;
import br.gov.sp.prodesp.spservicos.app.util.CustomLinkMovementMethod;
import br.gov.sp.prodesp.spservicos.app.util.LojaGovernoHelper;
import br.gov.sp.prodesp.spservicos.guia.activity.FichaServicoGuiaActivity;
import br.gov.sp.prodesp.spservicos.login.model.CidadaoEntity;

import java.util.List;

public class SobreReconhecimentoActivity extends Activity implements View.OnClickListener {

    /**
     * Records returned by LojaGovernoHelper.buscarCidadao; only the first entry is used.
     */
    private List<CidadaoEntity> listCidadao;
    /**
     * First citizen record; stays null when the list is null or empty, and is passed on as-is in
     * the documents intent.
     */
    private CidadaoEntity cidadao;

    private TextView txtSobre;
    private Button btnFormulario;
    private Button btnDocumentosNecessarios;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reconhecimento_sobre);

        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));

        listCidadao = LojaGovernoHelper.buscarCidadao(this);

        // Guards get(0) against a null or empty list.
        if (null != listCidadao && listCidadao.size() > 0) {
            cidadao = listCidadao.get(0);
        }

        txtSobre = (TextView) findViewById(R.id.txtSobre);
        // Html.fromHtml turns the resource's markup into styled text with link spans, and the
        // movement method on the next line makes those spans respond to taps.
        txtSobre.setText(Html.fromHtml(getString(R.string.help_reconhecimento_paternidade)));
        txtSobre.setMovementMethod(CustomLinkMovementMethod.getInstance(this));

        btnFormulario = (Button) findViewById(R.id.btnFormulario);
        btnFormulario.setOnClickListener(this);

        btnDocumentosNecessarios = (Button) findViewById(R.id.btnDocumentosNecessarios);
        btnDocumentosNecessarios.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnDocumentosNecessarios:
                Intent intent = new Intent(this, FichaServicoGuiaActivity.class);
                // FichaServicoGuiaActivity receives three extras: the service number, the citizen
                // record (possibly null) and a boolean flag.
                intent.putExtra("intentServico", 7515);
                intent.putExtra("cidadao_key", cidadao);
                intent.putExtra("paramIsReconhecimentoPaternidade", true);
                startActivity(intent);
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // Up only finishes, so the user returns to the activity that launched this one
                // rather than a fixed screen.
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
