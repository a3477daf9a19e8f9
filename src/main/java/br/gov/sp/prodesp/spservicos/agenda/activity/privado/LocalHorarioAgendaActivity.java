/*
 * Screen where the user picks the place and time of an appointment. onCreate reads the Agenda,
 * AgendaApp and CidadaoEntity extras and converts the chosen date. It then calls onNewIntent,
 * which must run first because it sets tipoBusca and the ids the tasks send. forwardToRigthTask
 * starts one of two background tasks: DATA loads every place with its times, and LOCAL loads the
 * times of the one place already stored in the agenda. The task callbacks fill listLocal and build
 * the expandable list, and tapping a time completes the agenda and opens the summary screen. A 401
 * on the times query logs in again and reruns the query.
 */
package br.gov.sp.prodesp.spservicos.agenda.activity.privado;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import br.gov.sp.prodesp.spservicos.R;
import br.gov.sp.prodesp.spservicos.agenda.adapter.privado.LocalHorarioAdapter;
import br.gov.sp.prodesp.spservicos.agenda.model.Agenda;
import br.gov.sp.prodesp.spservicos.agenda.model.privado.HorarioEntity;
import br.gov.sp.prodesp.spservicos.agenda.model.privado.LocalEntity;
import br.gov.sp.prodesp.spservicos.agenda.model.privado.Retorno;
import br.gov.sp.prodesp.spservicos.agenda.task.privado.EventoLoginDelegate;
import br.gov.sp.prodesp.spservicos.agenda.task.privado.EventoLoginTask;
import br.gov.sp.prodesp.spservicos.agenda.task.privado.HorarioDelegate;
import br.gov.sp.prodesp.spservicos.agenda.task.privado.HorarioTask;
import br.gov.sp.prodesp.spservicos.agenda.task.privado.LocalHorarioDelegate;
import br.gov.sp.prodesp.spservicos.agenda.task.privado.LocalHorarioTask;
import br.gov.sp.prodesp.spservicos.agenda.util.StartHomeAgendaOnClickListener;
import br.gov.sp.prodesp.spservicos.app.AbstractLifecycleStateActivity;
import br.gov.sp.prodesp.spservicos.app.util.TipoBuscaEnum;
import br.gov.sp.prodesp.spservicos.app.util.Util;
import br.gov.sp.prodesp.spservicos.application.AgendaApp;
import br.gov.sp.prodesp.spservicos.login.dao.CidadaoDAO;
import br.gov.sp.prodesp.spservicos.login.model.CidadaoEntity;
import br.gov.sp.prodesp.spservicos.login.task.LoginUserDelegate;
import br.gov.sp.prodesp.spservicos.login.task.LoginUserTask;
import br.gov.sp.prodesp.spservicos.util.CommonNetworkExceptionMessages;
import br.gov.sp.prodesp.spservicos.util.DismissDialogOnClickListener;
import br.gov.sp.prodesp.spservicos.util.StringUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class LocalHorarioAgendaActivity extends AbstractLifecycleStateActivity implements LocalHorarioDelegate, HorarioDelegate, LoginUserDelegate, EventoLoginDelegate {

    /**
     * These keys must match the ones newIntent writes, since onCreate reads the extras back with
     * them.
     */
    private static final String AGENDA_KEY = "agenda_key";
    private static final String CIDADAO_KEY = "cidadao_key";
    private static final String AGENDA_APP_KEY = "agenda_app_key";

    /**
     * Groups of the expandable list, one per place, each holding its times. The DATA callback
     * replaces the whole list, and the LOCAL callback appends one place to it.
     */
    private List<LocalEntity> listLocal = new ArrayList<LocalEntity>();
    private String idServico;
    private String idLocal;
    private String idOrgao;
    /**
     * Holds the chosen date as yyyyMMdd digits for the tasks. It stays empty if the agenda date
     * fails to parse.
     */
    private String dataSelecionada = "";
    private Agenda agenda;
    private CidadaoEntity cidadao;
    private TipoBuscaEnum tipoBusca;
    private LocalHorarioAdapter exAdapter;
    private AgendaApp agendaApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agenda_privado_activity_local_horario);
        setTitle("Local/Horário");
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));

        // All three extras are needed: onNewIntent dereferences agendaApp and agenda right away.
        final Bundle extras = getIntent().getExtras();
        agenda = (Agenda) extras.getSerializable(AGENDA_KEY);
        agendaApp = (AgendaApp) extras.getSerializable(AGENDA_APP_KEY);
        cidadao = (CidadaoEntity) extras.getSerializable(CIDADAO_KEY);

        // Reorders day/month/year text into year, month and day digits with no separators, e.g.
        // "dd/MM/yyyy" input becomes "yyyyMMdd" output.
        SimpleDateFormat sdfSource = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat sdfDestination = new SimpleDateFormat("yyyyMMdd");
        try {
            dataSelecionada = sdfDestination.format(sdfSource.parse(agenda.getDataAgenda()));

        } catch (ParseException e) {
            Log.e("LocalHorarioAgendaActiv", "", e);
            e.printStackTrace();
        }

        // onNewIntent is called by hand so tipoBusca and the ids are set before the switch in
        // forwardToRigthTask. A switch on a null tipoBusca would throw a NullPointerException.
        onNewIntent(getIntent());
        forwardToRigthTask();
    }


    /**
     * Entry point for loading data, used on create, on retry and after a successful re-login. Any
     * tipoBusca other than DATA or LOCAL starts no task, so the list is never built.
     */
    private void forwardToRigthTask() {

        if (!Util.isOnline(getApplicationContext())) {
            displayErroOnline();
            return;
        }

        switch (tipoBusca) {
            case DATA:
                carregarLocaisHorarios();
                break;
            case LOCAL:
                carregarHorarios();
                break;
            default:
                break;
        }

    }

    private void displayErroOnline() {

        // "Tentar Novamente" reruns the connectivity check and the task choice, and "Cancelar"
        // returns to the home activity.
        final AlertDialog dialog = Util.gerarMensagemDuasOpcoes(LocalHorarioAgendaActivity.this, getString(R.string.msg_device_disconnected), "Mensagem",
                "Tentar Novamente", "Cancelar",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        forwardToRigthTask();
                    }
                },
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Util.retornarHomeActivity(LocalHorarioAgendaActivity.this);
                    }
                }
        );

        dialog.show();
    }

    /**
     * Creates a new adapter over the current listLocal on each call. With LOCAL search there is
     * exactly one place, so its group 0 is expanded to show its times at once.
     */
    private void montarTela() {
        TextView textViewData = (TextView) findViewById(R.id.textViewDataLocalHorario);
        textViewData.setText("Data: " + agenda.getDataAgenda());

        ExpandableListView mListView = (ExpandableListView) findViewById(R.id.expandableListViewLocalHorario);
        // Places the group indicator in the leftmost 20 pixels of each row.
        mListView.setIndicatorBounds(0, 20);
        exAdapter = new LocalHorarioAdapter(listLocal, this);
        mListView.setAdapter(exAdapter);
        mListView.setOnChildClickListener(mOnChildClickListenerLocalHorario);

        if (tipoBusca.equals(TipoBuscaEnum.LOCAL)) {
            mListView.expandGroup(0);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_generico_agenda, menu);
        return true;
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
                Util.logout(LocalHorarioAgendaActivity.this, null);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Completes the agenda from the tapped time and its place, then moves on to the summary
     * screen.
     */
    private ExpandableListView.OnChildClickListener mOnChildClickListenerLocalHorario = new ExpandableListView.OnChildClickListener() {

        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

            // The click is consumed while offline, so nothing is stored and no screen opens.
            if (!Util.isOnline(getApplicationContext())) {
                final AlertDialog dialog = Util.gerarMensagem(LocalHorarioAgendaActivity.this, getString(R.string.msg_device_disconnected), "ATENÇÃO", "OK", null);
                dialog.show();
                return true;
            }

            LocalEntity localEntity = (LocalEntity) exAdapter.getGroup(groupPosition);
            String hora = (String) exAdapter.getChild(groupPosition, childPosition);

            // Expects the time as at least four HHmm digits: "0930" becomes "09:30:00". A shorter
            // string throws StringIndexOutOfBoundsException.
            String horarioAgenda = hora.substring(0, 2) + ":" + hora.substring(2, 4) + ":00";

            agenda.setIdLocal(localEntity.getIdentificador());
            agenda.setNomeLocal(localEntity.getNome());
            agenda.setEndereco(localEntity.getEndereco());
            agenda.setHoraAgenda(horarioAgenda);
            // Joins the dd/MM/yyyy date and the HH:mm:ss time with a space.
            agenda.setHorario(agenda.getDataAgenda() + " " + agenda.getHoraAgenda());
            startActivity(ResumoAgendaActivity.newIntent(v.getContext(), agenda, cidadao));
            return true;
        }

    };

    private void carregarLocaisHorarios() {
        LocalHorarioTask localTask = new LocalHorarioTask(LocalHorarioAgendaActivity.this, cidadao);
        // Parameter order is service id, then date.
        localTask.execute(idServico, dataSelecionada);
    }

    private void carregarHorarios() {
        HorarioTask horarioTask = new HorarioTask(LocalHorarioAgendaActivity.this, cidadao);
        // Parameter order is organ id, place id, service id, then date.
        horarioTask.execute(idOrgao, idLocal, idServico, dataSelecionada);
    }

    /**
     * Ignores the intent argument: tipoBusca comes from agendaApp and the ids come from agenda,
     * turned from ints into strings for the task parameters. DATA needs only the service id.
     */
    @Override
    public void onNewIntent(Intent intent) {
        tipoBusca = agendaApp.getTipoBusca();

        switch (tipoBusca) {
            case DATA:
                idServico = Integer.toString(agenda.getIdServico());
                break;
            case LOCAL:
                idOrgao = Integer.toString(agenda.getIdOrgao());
                idLocal = Integer.toString(agenda.getIdLocal());
                idServico = Integer.toString(agenda.getIdServico());
                break;
            default:
                break;
        }
    }

    /**
     * Callback for the DATA query. It returns early when the activity is finishing, so no dialog
     * or view work targets a dead window.
     */
    @Override
    public void onTaskCompleteLocalHorario(Retorno retorno) {

        if (isFinishingOrFinished()) {
            return;
        }

        if (retorno.isError()) {
            // Prefers a readable message built from the exception. Without an exception, it falls
            // back to the server error text and the HTTP response message.
            String erro = retorno.getException() != null ?
                    CommonNetworkExceptionMessages.buildUserFriendlyErrorMessage(this, retorno.getException()) :
                    StringUtils.opt(retorno.getMsgErro(), retorno.getResponseMessage());

            new AlertDialog.Builder(this)
                    .setTitle("ERRO")
                    .setMessage(erro)
                    .setPositiveButton("OK", new DismissDialogOnClickListener())
                    .show();

            return;
        }

        Type type = new TypeToken<ArrayList<LocalEntity>>() {
        }.getType();

        GsonBuilder gsonb = new GsonBuilder();
        Gson gson = gsonb.create();

        // The body is a JSON array of places with their times, and it replaces listLocal
        // wholesale.
        listLocal = gson.fromJson(retorno.getJson(), type);

        montarTela();
    }


    /**
     * Callback for the LOCAL query. It branches on the HTTP status rather than on isError, so that
     * a 401 can trigger a re-login.
     */
    @Override
    public void onTaskCompleteHorario(Retorno retorno) {

        if (retorno.getStatusCode() == HttpURLConnection.HTTP_OK) {
            Type type = new TypeToken<ArrayList<HorarioEntity>>() {
            }.getType();

            GsonBuilder gsonb = new GsonBuilder();
            Gson gson = gsonb.create();

            List<HorarioEntity> listHorario = gson.fromJson(retorno.getJson(), type);

            List<String> listHora = new ArrayList<String>();
            for (HorarioEntity horarioEntity : listHorario) {
                listHora.add(horarioEntity.getHorario());
            }

            // The server returns only times, so the single group is built from the place data
            // already stored in the agenda.
            LocalEntity localEntity = new LocalEntity();
            localEntity.setListaHorarios(listHora);
            localEntity.setNome(agenda.getNomeLocal());
            localEntity.setIdentificador(agenda.getIdLocal());
            localEntity.setEndereco(agenda.getEndereco());

            listLocal.add(localEntity);

            if (!isFinishingOrFinished()) {
                montarTela();
            }
        } else if (retorno.getStatusCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
            // Logs in again with the stored CPF and password. onTaskCompleteLogin then reruns this
            // query with the new token.
            new LoginUserTask(LocalHorarioAgendaActivity.this, cidadao.getCPF(), cidadao.getSenha(), LocalHorarioAgendaActivity.this).execute();
        } else {

            if (isFinishingOrFinished()) {
                return;
            }

            String erro = retorno.getException() != null ?
                    CommonNetworkExceptionMessages.buildUserFriendlyErrorMessage(this, retorno.getException()) :
                    StringUtils.opt(retorno.getMsgErro(), retorno.getResponseMessage());

            new AlertDialog.Builder(this)
                    .setTitle("ERRO")
                    .setMessage(erro)
                    .setPositiveButton("OK", new DismissDialogOnClickListener())
                    .show();
        }

    }

    /**
     * Handles the re-login started on a 401. A 200 with a non-empty body means the body is the new
     * token: it is stored on the citizen, persisted, a "login" event is sent and the original
     * query runs again.
     */
    @Override
    public void onTaskCompleteLogin(Retorno retorno) {

        if (retorno.getStatusCode() == HttpURLConnection.HTTP_OK) {
            String json = retorno.getJson();
            if (StringUtils.isNotNullOrEmpty(json)) {
                cidadao.setToken(json);
                CidadaoDAO cidadaoDAO = new CidadaoDAO(this);
                cidadaoDAO.persist(cidadao);

                new EventoLoginTask(this, cidadao.getId(), "", cidadao.getToken(), "login").execute();
                forwardToRigthTask();

            } else {
                // A 200 with an empty body counts as a failed login.
                if (!isFinishingOrFinished()) {
                    new AlertDialog.Builder(this)
                            .setTitle("ERRO")
                            .setMessage("Erro ao autenticar!")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Deletes the stored citizen before returning home, so the bad
                                    // credentials are not reused.
                                    CidadaoDAO cidadaoDAO = new CidadaoDAO(LocalHorarioAgendaActivity.this);
                                    cidadaoDAO.deletar(cidadao);

                                    Intent intent = new Intent(LocalHorarioAgendaActivity.this, HomeAgendaActivity.class);
                                    // NEW_TASK together with CLEAR_TASK drops the back stack, so
                                    // Back cannot return to this screen.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                }
                            })
                            .show();
                }
            }
        } else {
            if (isFinishingOrFinished()) {
                return;
            }

            // Any status other than 200 shows the server message, and OK goes to the agenda home
            // screen.
            final AlertDialog dialog = Util.gerarMensagem(LocalHorarioAgendaActivity.this, retorno.getMsgErro(), "ERRO",
                    "OK", new StartHomeAgendaOnClickListener(LocalHorarioAgendaActivity.this));
            dialog.show();
        }
    }

    @Override
    public void onTaskCompleteEvento(String result) {
    }

    /**
     * Builds the intent with the three extras onCreate expects, under the keys it reads.
     */
    public static Intent newIntent(Context origin, Agenda agenda, AgendaApp agendaApp, CidadaoEntity cidadao) {
        Intent intent = new Intent(origin, LocalHorarioAgendaActivity.class);
        intent.putExtra(AGENDA_KEY, agenda);
        intent.putExtra(AGENDA_APP_KEY, agendaApp);
        intent.putExtra(CIDADAO_KEY, cidadao);
        return intent;
    }
}
