/*
 * Reads the submission result from an intent extra and fills two text views. Status 200 counts as
 * success; any other status, or a missing extra, shows the failure text. The history button
 * replaces the whole task with the history screen.
 */
package br.gov.sp.prodesp.spservicos.ouvidoria.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import br.gov.sp.prodesp.spservicos.R;
import br.gov.sp.prodesp.spservicos.ouvidoria.model.RetornoCadastroManifestacao;
import br.gov.sp.prodesp.spservicos.ouvidoria.util.Constantes;

/**
 * Activity com o resultado do envio da manifestacao: o numero do protocolo, ou a mensagem de erro.
 */
public class ResultadoSolicitacaoActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resultado_solicitacao);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)) );
        TextView txtResultado = (TextView) findViewById(R.id.txtResultado);
        TextView txtProtocolo = (TextView) findViewById(R.id.txtProtocolo);
        findViewById(R.id.btnVerHistorico).setOnClickListener(this);

        // The result arrives as a Parcelable extra under the shared constant key and may be
        // absent.
        RetornoCadastroManifestacao resultado = getIntent().getParcelableExtra(Constantes.PARAM_RESULT_SOLICITACAO);
        // Any status other than 200 takes the failure branch, and so does a null result.
        if (resultado != null && resultado.getStatusCode() == 200) {
            txtResultado.setText("Manifestação registrada com sucesso! A resposta será enviada para o seu e-mail.");
            txtProtocolo.setText("Protocolo: " + resultado.getProtocolo());
        } else {
            txtResultado.setText("Não foi possível registrar a manifestação.");
            // The server's message is shown when it exists and is non-empty; otherwise a generic
            // retry hint is shown.
            txtProtocolo.setText(resultado != null && resultado.getMensagem() != null && !resultado.getMensagem().isEmpty() ?
                    resultado.getMensagem() : "Tentar novamente mais tarde!");
        }
    }

    /**
     * Abre o historico numa nova pilha; ao voltar dele, a home da ouvidoria e aberta.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this, HistoricoActivity.class);
        // This flag travels as an extra for HistoricoActivity to read.
        intent.putExtra(Constantes.PARAM_INTENT_FLAG_NO_HISTORY, true);
        // NEW_TASK combined with CLEAR_TASK discards every activity in the current task, so back
        // cannot return to this result or to the form.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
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
