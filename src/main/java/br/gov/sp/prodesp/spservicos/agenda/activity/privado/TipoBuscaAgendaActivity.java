package br.gov.sp.prodesp.spservicos.agenda.activity.privado;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import br.gov.sp.prodesp.spservicos.R;
import br.gov.sp.prodesp.spservicos.agenda.model.Agenda;
import br.gov.sp.prodesp.spservicos.agenda.model.privado.Retorno;
import br.gov.sp.prodesp.spservicos.agenda.model.privado.ServicoEntity;
import br.gov.sp.prodesp.spservicos.agenda.task.privado.EventoLoginDelegate;
import br.gov.sp.prodesp.spservicos.agenda.task.privado.EventoLoginTask;
import br.gov.sp.prodesp.spservicos.agenda.task.privado.ServicoDelegate;
import br.gov.sp.prodesp.spservicos.agenda.task.privado.ServicoTask;
import br.gov.sp.prodesp.spservicos.app.AbstractLifecycleStateActivity;
import br.gov.sp.prodesp.spservicos.app.util.TipoBuscaEnum;
import br.gov.sp.prodesp.spservicos.application.AgendaApp;
import br.gov.sp.prodesp.spservicos.login.model.CidadaoEntity;
import br.gov.sp.prodesp.spservicos.util.CommonNetworkExceptionMessages;
import br.gov.sp.prodesp.spservicos.util.FinishOnClickListener;
import br.gov.sp.prodesp.spservicos.util.StringUtils;

import com.google.gson.GsonBuilder;

import java.util.UUID;

/**
 * Escolha da busca de um agendamento: por data (calendário do serviço) ou por local (lista de
 * postos). Vindo do guia, a agenda traz só o id do serviço: o serviço e o órgão são lidos do
 * servidor.
 */
public class TipoBuscaAgendaActivity extends AbstractLifecycleStateActivity implements ServicoDelegate, EventoLoginDelegate {

    private static final String AGENDA_KEY = "agenda_key";
    private static final String AGENDA_APP_KEY = "agenda_app_key";
    private static final String CIDADAO_KEY = "cidadao_key";

    private Agenda agenda;
    private AgendaApp agendaApp;
    private CidadaoEntity cidadao;
    private String idAtendimento;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agenda_privado_activity_tipo_busca);
        setTitle("Tipo de busca");
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));

        final Bundle extras = getIntent().getExtras();
        agenda = (Agenda) extras.getSerializable(AGENDA_KEY);
        agendaApp = (AgendaApp) extras.getSerializable(AGENDA_APP_KEY);
        cidadao = (CidadaoEntity) extras.getSerializable(CIDADAO_KEY);

        findViewById(R.id.btnPorData).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agendaApp.setTipoBusca(TipoBuscaEnum.DATA);
                startActivity(CalendarAgendaActivity.newIntent(v.getContext(), agenda, agendaApp, cidadao));
            }
        });
        findViewById(R.id.btnPorLocal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(LocalAgendaActivity.newIntent(v.getContext(), agenda, agendaApp, cidadao));
            }
        });

        if (cidadao.getIdAtendimento() == null) {
            idAtendimento = UUID.randomUUID().toString();
            new EventoLoginTask(this, cidadao.getId(), idAtendimento, cidadao.getToken(), "iniciar_agendamento").execute((Void) null);
        }
        if (agenda.getNomeServico() == null) {
            new ServicoTask(this, cidadao).execute(String.valueOf(agenda.getIdServico()));
        } else {
            exibirServico();
        }
    }

    private void exibirServico() {
        ((TextView) findViewById(R.id.txtServicoTipoBusca)).setText(agenda.getNomeServico() + " - " + agenda.getNomeOrgao());
    }

    @Override
    public void onTaskComplete(Retorno retorno) {
        if (isFinishingOrFinished()) {
            return;
        }
        if (retorno.getStatusCode() != 200) {
            final String erro = retorno.getException() != null ?
                    CommonNetworkExceptionMessages.buildUserFriendlyErrorMessage(this, retorno.getException()) :
                    StringUtils.opt(retorno.getMsgErro(), retorno.getResponseMessage());
            new AlertDialog.Builder(this)
                    .setTitle("ERRO")
                    .setMessage(erro)
                    .setCancelable(false)
                    .setPositiveButton("OK", new FinishOnClickListener(this))
                    .show();
            return;
        }
        ServicoEntity servico = new GsonBuilder().create().fromJson(retorno.getJson(), ServicoEntity.class);
        agenda.setIdOrgao(servico.getOrgaoTO().getIdentificador());
        agenda.setNomeServico(servico.getNome());
        agenda.setNomeOrgao(servico.getOrgaoTO().getNome());
        agenda.setCanalEvento("MOBILE");
        exibirServico();
    }

    @Override
    public void onTaskCompleteEvento(String result) {
        cidadao.setIdAtendimento(idAtendimento);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public static Intent newIntent(Context context, Agenda agenda, AgendaApp agendaApp, CidadaoEntity cidadao) {
        Intent intent = new Intent(context, TipoBuscaAgendaActivity.class);
        intent.putExtra(AGENDA_KEY, agenda);
        intent.putExtra(AGENDA_APP_KEY, agendaApp);
        intent.putExtra(CIDADAO_KEY, cidadao);
        return intent;
    }
}
