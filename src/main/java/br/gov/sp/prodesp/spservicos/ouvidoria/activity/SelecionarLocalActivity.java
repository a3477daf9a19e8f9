/*
 * Second step of filing a complaint for a type that needs a place. It shows the type received from
 * the previous screen, lets the user pick a place in LocalActivity, and moves on to
 * CasosPoupatempoActivity. The chosen place lives in the local field, set only by
 * onActivityResult, and avancar refuses to continue while it is null. Both the type and the place
 * are forwarded as extras to the next screen.
 */
package br.gov.sp.prodesp.spservicos.ouvidoria.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import br.gov.sp.prodesp.spservicos.R;
import br.gov.sp.prodesp.spservicos.ouvidoria.model.Local;
import br.gov.sp.prodesp.spservicos.ouvidoria.model.TipoManifestacao;
import br.gov.sp.prodesp.spservicos.ouvidoria.util.Alert;
import br.gov.sp.prodesp.spservicos.ouvidoria.util.Constantes;

/**
 * Activity que possibilita selecionar o local da manifestacao.
 */
public class SelecionarLocalActivity extends Activity implements View.OnClickListener {

    private TipoManifestacao tipoManifestacao;
    private Local local;
    private Button btnSelecionarLocal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selecionar_local);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)) );
        TextView txtTipoManifestacao = (TextView)findViewById(R.id.txtTipoManifestacao);
        btnSelecionarLocal = (Button)findViewById(R.id.btnSelecionarLocal);
        btnSelecionarLocal.setOnClickListener(this);
        View btnAvancar = findViewById(R.id.btnAvancar);
        btnAvancar.setOnClickListener(this);
        // The type is optional here; when it is missing, the text view keeps its layout text and
        // avancar later forwards a null type.
        if (getIntent().getExtras() != null &&
                getIntent().getExtras().get(Constantes.PARAM_TIPO_MANIFESTACAO) != null) {
            tipoManifestacao = getIntent().getExtras().getParcelable(Constantes.PARAM_TIPO_MANIFESTACAO);
        }
        if (tipoManifestacao != null){
            // A type with no description shows "Não informado" rather than an empty label.
            String descricao = "Não informado";
            if (tipoManifestacao.getDescricao() != null) {
                descricao = tipoManifestacao.getDescricao();
            }
            txtTipoManifestacao.setText(descricao);
        }
    }

    //-------------------------------------------------------------------------------
    // NAVIGATION BEHAVIOR
    //-------------------------------------------------------------------------------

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

    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.btnSelecionarLocal:

                Intent intent = new Intent(this, LocalActivity.class);
                // On the first visit local is null; later visits send the current choice back to
                // LocalActivity.
                intent.putExtra(Constantes.PARAM_LOCAL, local);
                // Request code 0 is what onActivityResult checks before reading the returned
                // place.
                startActivityForResult(intent, 0);
                break;

            case R.id.btnAvancar:

                avancar();

                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as leaving LocalActivity with the home button,
        // keeps the previous place and button text.
        if (resultCode == RESULT_OK){
            if (requestCode == 0 &&
                    data.getExtras() != null &&
                    data.getExtras().get(Constantes.PARAM_LOCAL) != null){
                Local localreturn = data.getExtras().getParcelable(Constantes.PARAM_LOCAL);
                if (localreturn != null){
                    // Storing the place here is what unlocks avancar; the button label then reads
                    // "Local: " followed by the chosen description.
                    this.local = localreturn;
                    btnSelecionarLocal.setText("Local: "+localreturn.getDescricao());
                }
            }
        }
    }

    /**
     * Verifica se o local onde foi a manifestacao foi preenchida e redireciona para ao proxima activity
     */
    private void avancar() {

        // Nothing is sent until a place is chosen; TipoManifestacaoActivity uses the same two
        // extras keys when it skips this screen.
        if (local != null) {
            Intent intent = new Intent(this, CasosPoupatempoActivity.class);
            intent.putExtra(Constantes.PARAM_TIPO_MANIFESTACAO, tipoManifestacao);
            intent.putExtra(Constantes.PARAM_LOCAL, local);
            startActivity(intent);
        }else {
            Alert.mostrarDialogSimples("Por favor, selecionar o local", this);
        }

    }
}
