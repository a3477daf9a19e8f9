package br.gov.sp.prodesp.spservicos.agenda.activity.privado;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;

import br.gov.sp.prodesp.spservicos.R;
import br.gov.sp.prodesp.spservicos.agenda.fragment.ListaLocalAgendaFragment;
import br.gov.sp.prodesp.spservicos.agenda.model.Agenda;
import br.gov.sp.prodesp.spservicos.agenda.model.privado.LocalEntity;
import br.gov.sp.prodesp.spservicos.agenda.model.privado.Retorno;
import br.gov.sp.prodesp.spservicos.agenda.task.privado.EventoHistoricoDelegate;
import br.gov.sp.prodesp.spservicos.agenda.task.privado.EventoHistoricoTask;
import br.gov.sp.prodesp.spservicos.agenda.task.privado.LocalDelegate;
import br.gov.sp.prodesp.spservicos.agenda.task.privado.LocalTask;
import br.gov.sp.prodesp.spservicos.app.AbstractLifecycleStateActivity;
import br.gov.sp.prodesp.spservicos.application.AgendaApp;
import br.gov.sp.prodesp.spservicos.login.model.CidadaoEntity;
import br.gov.sp.prodesp.spservicos.util.CommonNetworkExceptionMessages;
import br.gov.sp.prodesp.spservicos.util.FinishOnClickListener;
import br.gov.sp.prodesp.spservicos.util.StringUtils;

import com.google.gson.GsonBuilder;

/**
 * Busca por local: lê os postos do órgão do serviço e o posto mais frequente do histórico do
 * cidadão, e mostra a lista de postos (ListaLocalAgendaFragment).
 */
public class LocalAgendaActivity extends AbstractLifecycleStateActivity implements LocalDelegate, EventoHistoricoDelegate {

    private static final String AGENDA_KEY = "agenda_key";
    private static final String AGENDA_APP_KEY = "agenda_app_key";
    private static final String CIDADAO_KEY = "cidadao_key";

    private Agenda agenda;
    private AgendaApp agendaApp;
    private CidadaoEntity cidadao;
    private String listaPostos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agenda_privado_activity_local);
        setTitle("Local");
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));

        final Bundle extras = getIntent().getExtras();
        agenda = (Agenda) extras.getSerializable(AGENDA_KEY);
        agendaApp = (AgendaApp) extras.getSerializable(AGENDA_APP_KEY);
        cidadao = (CidadaoEntity) extras.getSerializable(CIDADAO_KEY);

        new LocalTask(this, cidadao).execute(String.valueOf(agenda.getIdOrgao()));
    }

    @Override
    public void onTaskCompleteLocal(Retorno retorno) {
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
        listaPostos = retorno.getJson();
        new EventoHistoricoTask(this, cidadao).execute();
    }

    /**
     * O histórico traz o posto mais frequente do cidadão ({"nome": ...}); sem histórico, ou com
     * falha (retorno null), a lista é mostrada sem essa marca.
     */
    @Override
    public void onTaskCompleteHistorico(Retorno retorno) {
        if (isFinishingOrFinished()) {
            return;
        }
        Bundle args = new Bundle();
        args.putString("LISTA_POSTOS", listaPostos);
        if (retorno != null && StringUtils.isNotNullOrEmpty(retorno.getJson())) {
            LocalEntity frequente = new GsonBuilder().create().fromJson(retorno.getJson(), LocalEntity.class);
            if (frequente != null && frequente.getNome() != null) {
                args.putSerializable("LOCAL_FREQUENTE", frequente);
            }
        }
        ListaLocalAgendaFragment fragment = new ListaLocalAgendaFragment();
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.frameListaLocal, fragment).commitAllowingStateLoss();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public Agenda getAgenda() {
        return agenda;
    }

    public AgendaApp getAgendaApp() {
        return agendaApp;
    }

    public CidadaoEntity getCidadao() {
        return cidadao;
    }

    public static Intent newIntent(Context context, Agenda agenda, AgendaApp agendaApp, CidadaoEntity cidadao) {
        Intent intent = new Intent(context, LocalAgendaActivity.class);
        intent.putExtra(AGENDA_KEY, agenda);
        intent.putExtra(AGENDA_APP_KEY, agendaApp);
        intent.putExtra(CIDADAO_KEY, cidadao);
        return intent;
    }
}
