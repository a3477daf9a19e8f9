/*
 * Screen that lists the services a citizen can book and starts a new booking. onCreate creates a
 * random attendance id and starts two tasks with the citizen token: an "iniciar_agendamento" event
 * and the service query. The service callback parses the list, optionally narrows it to the ids
 * held by agendaApp, and shows it. A tap turns the chosen service into a new Agenda and opens
 * TipoBuscaAgendaActivity. The attendance id is copied onto the citizen only when the event task
 * reports back, so a tap before that passes the citizen without it.
 */
package br.gov.sp.prodesp.spservicos.agenda.activity.privado;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import br.gov.sp.prodesp.spservicos.R;
import br.gov.sp.prodesp.spservicos.agenda.adapter.privado.ServicoAdapter;
import br.gov.sp.prodesp.spservicos.agenda.model.Agenda;
import br.gov.sp.prodesp.spservicos.agenda.model.privado.Retorno;
import br.gov.sp.prodesp.spservicos.agenda.model.privado.ServicoEntity;
import br.gov.sp.prodesp.spservicos.agenda.task.privado.EventoLoginDelegate;
import br.gov.sp.prodesp.spservicos.agenda.task.privado.EventoLoginTask;
import br.gov.sp.prodesp.spservicos.agenda.task.privado.ServicosDelegate;
import br.gov.sp.prodesp.spservicos.agenda.task.privado.ServicosTask;
import br.gov.sp.prodesp.spservicos.app.AbstractLifecycleStateActivity;
import br.gov.sp.prodesp.spservicos.app.util.Util;
import br.gov.sp.prodesp.spservicos.application.AgendaApp;
import br.gov.sp.prodesp.spservicos.login.model.CidadaoEntity;
import br.gov.sp.prodesp.spservicos.util.CommonNetworkExceptionMessages;
import br.gov.sp.prodesp.spservicos.util.FinishOnClickListener;
import br.gov.sp.prodesp.spservicos.util.StringUtils;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.UUID;

public class NovoAgendaActivity extends AbstractLifecycleStateActivity implements ServicosDelegate, EventoLoginDelegate {

    /**
     * Must match the keys newIntent writes.
     */
    private static final String CIDADAO_KEY = "cidadao_key";
    private static final String AGENDA_APP_KEY = "agenda_app_key";

    private CidadaoEntity cidadao;
    private AgendaApp agendaApp;
    private String idAtendimento;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.agenda_privado_activity_novo_agenda);
        setTitle(getString(R.string.title_activity_agenda_novo));
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));

        final Bundle extras = getIntent().getExtras();
        cidadao = (CidadaoEntity) extras.getSerializable(CIDADAO_KEY);
        agendaApp = (AgendaApp) extras.getSerializable(AGENDA_APP_KEY);

        // A fresh random UUID is made on every onCreate, including when the activity is recreated.
        idAtendimento = gerarIdAtendimento();
        // The cast passes a single null element to the task's varargs execute.
        new EventoLoginTask(this, cidadao.getId(), idAtendimento, cidadao.getToken(), "iniciar_agendamento").execute((Void) null);
        new ServicosTask(this, cidadao.getToken()).execute();
    }

    private String gerarIdAtendimento() {
        return UUID.randomUUID().toString();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                return true;

            case R.id.btnMenuSair:
                Util.logout(NovoAgendaActivity.this, null);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onTaskComplete(Retorno retorno) {
        // Errors show a non-cancelable dialog whose OK finishes the activity, since there is
        // nothing to choose without the service list.
        if (retorno.isError()) {

            if (isFinishingOrFinished()) {
                return;
            }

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

        Type collectionType = new TypeToken<ArrayList<ServicoEntity>>() {
        }.getType();
        ArrayList<ServicoEntity> listaServicos = new GsonBuilder().create().fromJson(retorno.getJson(), collectionType);
        // Filtering applies only when agendaApp holds a non-empty id list; with a null or empty
        // list every service is shown. The result follows the order of agendaApp's ids, and ids
        // the server did not return are dropped.
        if (agendaApp.getListServicosAgenda() != null && agendaApp.getListServicosAgenda().size() > 0) {
            ArrayList<ServicoEntity> servicosFiltrados = new ArrayList<ServicoEntity>();
            for (Integer servicoId : agendaApp.getListServicosAgenda()) {
                for (ServicoEntity servicoEntity : listaServicos) {
                    if (servicoEntity.getIdentificador() == servicoId) {
                        servicosFiltrados.add(servicoEntity);
                    }
                }
            }
            listaServicos = servicosFiltrados;
        }

        // Checked after parsing but before any view is touched, so no list is bound to a finishing
        // activity.
        if (isFinishingOrFinished()) {
            return;
        }

        final ListView listViewServico = (ListView) findViewById(R.id.listViewServico);
        listViewServico.setAdapter(new ServicoAdapter(this, listaServicos));
        listViewServico.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final ServicoEntity servicoItemClick = (ServicoEntity) listViewServico.getItemAtPosition(position);
                final Agenda agenda = newAgendamento(servicoItemClick);
                // The agenda, agendaApp and citizen are handed to the next screen as extras
                // through its newIntent.
                startActivity(TipoBuscaAgendaActivity.newIntent(view.getContext(), agenda, agendaApp, cidadao));
            }
        });
    }

    /**
     * Copies the service and organ ids and names into a new Agenda and marks its channel "MOBILE".
     * The service's getOrgaoTO must be non-null.
     */
    public Agenda newAgendamento(ServicoEntity servicoItemClick) {
        Agenda agenda = new Agenda();
        agenda.setIdServico(servicoItemClick.getIdentificador());
        agenda.setIdOrgao(servicoItemClick.getOrgaoTO().getIdentificador());
        agenda.setNomeServico(servicoItemClick.getNome());
        agenda.setNomeOrgao(servicoItemClick.getOrgaoTO().getNome());
        agenda.setCanalEvento("MOBILE");
        return agenda;
    }

    @Override
    public void onTaskCompleteEvento(String result) {
        // Runs when the event task reports back; the result string itself is not checked.
        cidadao.setIdAtendimento(idAtendimento);
    }

    /**
     * Builds the intent with the citizen and AgendaApp extras under the keys onCreate reads.
     */
    public static Intent newIntent(Context origin, CidadaoEntity cidadao, AgendaApp agendaApp) {
        Intent intent = new Intent(origin, NovoAgendaActivity.class);
        intent.putExtra(CIDADAO_KEY, cidadao);
        intent.putExtra(AGENDA_APP_KEY, agendaApp);
        return intent;
    }
}
