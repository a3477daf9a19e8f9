/*
 * Shows one request received through the intent: the child's name, the protocol and its current
 * step. onCreate binds every view before calling carregarInformacoes, which writes into them.
 * carregarInformacoes reads the Solicitacao extra and passes its numeric status to setStatus.
 * setStatus sets the status label and restyles the one circle that matches the step. Up finishes
 * the activity, returning to the previous screen.
 */
package br.gov.sp.prodesp.spservicos.reconhecimentopaternidade.activity;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import br.gov.sp.prodesp.spservicos.R;
import br.gov.sp.prodesp.spservicos.reconhecimentopaternidade.model.Solicitacao;
import br.gov.sp.prodesp.spservicos.reconhecimentopaternidade.util.CircularTextView;

public class SolicitacaoDetalheActivity extends Activity implements View.OnClickListener {

    private TextView txtNomeInteressado;
    private TextView txtDescricao;
    private TextView txtStatus;
    private Button btnVisualizar;

    /**
     * Five circles, one per status step from 1 to 5; setStatus restyles at most one of them per
     * call.
     */
    private CircularTextView txtStatus1;
    private CircularTextView txtStatus2;
    private CircularTextView txtStatus3;
    private CircularTextView txtStatus4;
    private CircularTextView txtStatus5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_solicitacao_detalhe);

        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));

        txtNomeInteressado = (TextView) findViewById(R.id.txtNomeInteressado);
        txtDescricao = (TextView) findViewById(R.id.txtDescricao);
        txtStatus = (TextView) findViewById(R.id.txtStatus);

        txtStatus1 = (CircularTextView) findViewById(R.id.txtStatus1);
        txtStatus2 = (CircularTextView) findViewById(R.id.txtStatus2);
        txtStatus3 = (CircularTextView) findViewById(R.id.txtStatus3);
        txtStatus4 = (CircularTextView) findViewById(R.id.txtStatus4);
        txtStatus5 = (CircularTextView) findViewById(R.id.txtStatus5);

        btnVisualizar = (Button) findViewById(R.id.btnVisualizar);
        btnVisualizar.setOnClickListener(this);

        // Must come after all the findViewById calls above, because it writes into those views.
        carregarInformacoes();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnVisualizar:
                break;
        }
    }

    private void carregarInformacoes() {
        // getExtras() returns null when the activity was started with no extras, hence the null
        // check.
        Bundle bundle = getIntent().getExtras();

        if (null != bundle) {
            // The key matches the one MinhasSolicitacoesActivity uses in onItemClick.
            if (bundle.getSerializable("PARAM_SOLICITACAO") != null) {
                Solicitacao solicitacao = (Solicitacao) bundle.getSerializable("PARAM_SOLICITACAO");

                // With a null or empty status nothing is filled in, so the name and protocol also
                // stay blank.
                if (solicitacao.getStatus() != null && !solicitacao.getStatus().isEmpty()) {

                    // A null name or protocol is shown as an empty string instead.
                    txtNomeInteressado.setText(solicitacao.getFilho().getNome() != null ? solicitacao.getFilho().getNome() : "");
                    txtDescricao.setText(solicitacao.getProtocolo() != null ? solicitacao.getProtocolo() : "");

                    // The status string is parsed with Integer.valueOf, which throws
                    // NumberFormatException for non-numeric text. For example, "3" becomes 3 and
                    // reaches case 3 in setStatus.
                    setStatus(Integer.valueOf(solicitacao.getStatus()));
                }
            }
        }
    }

    /**
     * Sets the label and styles one circle. Any value outside 1 to 5 matches no case, leaving the
     * label and all circles unchanged. For example, 4 sets "Em Análise" and restyles only
     * txtStatus4.
     */
    private void setStatus(int i) {
        switch (i) {
            case 1:
                txtStatus.setText("Formulário Preenchido");

                // Each case applies the same three calls: stroke width 2, the same stroke color
                // and the same fill, each on its own step's circle.
                txtStatus1.setStrokeWidth(2);
                txtStatus1.setStrokeColor("#FF8400");
                txtStatus1.setSolidColor("#FFFFFF");
                break;
            case 2:
                txtStatus.setText("Recebido Ministério Público");

                txtStatus2.setStrokeWidth(2);
                txtStatus2.setStrokeColor("#FF8400");
                txtStatus2.setSolidColor("#FFFFFF");
                break;
            case 3:
                txtStatus.setText("Encaminhado Promotoria Competente");

                txtStatus3.setStrokeWidth(2);
                txtStatus3.setStrokeColor("#FF8400");
                txtStatus3.setSolidColor("#FFFFFF");
                break;
            case 4:
                txtStatus.setText("Em Análise");

                txtStatus4.setStrokeWidth(2);
                txtStatus4.setStrokeColor("#FF8400");
                txtStatus4.setSolidColor("#FFFFFF");
                break;
            case 5:
                txtStatus.setText("Finalizado");

                txtStatus5.setStrokeWidth(2);
                txtStatus5.setStrokeColor("#FF8400");
                txtStatus5.setSolidColor("#FFFFFF");
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // Finishing returns to the list screen that opened this detail.
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
