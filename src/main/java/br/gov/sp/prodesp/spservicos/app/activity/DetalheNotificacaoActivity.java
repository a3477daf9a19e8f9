/*
 * Displays one Notificacao received as a Serializable extra, showing its date, short message and
 * HTML long message, then marks it read and saves it through NotificacaoDAO. Simply opening this
 * screen is what records the notification as read.
 */
package br.gov.sp.prodesp.spservicos.app.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.widget.TextView;

import br.gov.sp.prodesp.spservicos.R;
import br.gov.sp.prodesp.spservicos.app.AbstractLifecycleStateActivity;
import br.gov.sp.prodesp.spservicos.app.dao.NotificacaoDAO;
import br.gov.sp.prodesp.spservicos.app.model.Notificacao;
import br.gov.sp.prodesp.spservicos.app.util.CustomLinkMovementMethod;
import br.gov.sp.prodesp.spservicos.app.util.LojaGovernoHelper;

public class DetalheNotificacaoActivity extends AbstractLifecycleStateActivity {

    private TextView txtDataNotificacao;
    private TextView txtNotificacao;
    private TextView txtNotificacaoCompleta;
    private Notificacao notificacao = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mensagem);

        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));

        // The NOTIFICACAO extra must be present, since every later step dereferences notificacao.
        notificacao = (Notificacao) getIntent().getSerializableExtra("NOTIFICACAO");

        txtDataNotificacao = (TextView) findViewById(R.id.txtDataNotificacao);
        txtNotificacao = (TextView) findViewById(R.id.txtNotificacao);
        txtNotificacaoCompleta = (TextView) findViewById(R.id.txtNotificacaoCompleta);

        carregarInformacoes();

        atualizarStatusNotificacao();
    }

    private void carregarInformacoes() {
        LojaGovernoHelper helper = new LojaGovernoHelper();
        // The stored date passes through toDateTime and back to a string, which gives
        // LojaGovernoHelper's display format.
        txtDataNotificacao.setText(helper.dateTimeToString(helper.toDateTime(notificacao.getData())));
        txtNotificacao.setText(notificacao.getMensagem());
        // The long message is parsed as HTML, and CustomLinkMovementMethod is set as the movement
        // method that handles the links in it.
        txtNotificacaoCompleta.setText(Html.fromHtml(notificacao.getMensagemLonga().toString()));
        txtNotificacaoCompleta.setMovementMethod(CustomLinkMovementMethod.getInstance(this));
    }

    private void atualizarStatusNotificacao() {
        NotificacaoDAO notificacaoDAO = new NotificacaoDAO(this.getApplicationContext());
        // 1 marks the notification read; salvar stores the change and closeDB releases the DAO's
        // database after this single write.
        notificacao.setLida(1);
        notificacaoDAO.salvar(notificacao);
        notificacaoDAO.closeDB();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                // Up navigation here simply finishes the activity.
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
