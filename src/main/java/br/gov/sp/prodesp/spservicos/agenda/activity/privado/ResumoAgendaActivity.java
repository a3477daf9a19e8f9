/*
 * Shows a summary of a chosen appointment slot and books it for the logged-in citizen. onCreate
 * reads the Agenda and CidadaoEntity passed by newIntent and fills listaResumo with
 * label/value/flag rows that ResumoAdapter displays. For RG bookings, dialogs ask for document
 * type and nationality and overwrite rows 5 and 6. The Agendar button checks connectivity and the
 * RG choices, builds an AgendaEntity and runs AgendaReservarTask, whose result arrives in
 * onTaskComplete. A 503 answer triggers a fresh login through LoginUserTask, and
 * onTaskCompleteLogin stores the new token and repeats the reservation with the same agendaEntity,
 * so that field must stay set between the two calls.
 */
package br.gov.sp.prodesp.spservicos.agenda.activity.privado;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import br.gov.sp.prodesp.spservicos.R;
import br.gov.sp.prodesp.spservicos.agenda.adapter.ResumoAdapter;
import br.gov.sp.prodesp.spservicos.agenda.model.Agenda;
import br.gov.sp.prodesp.spservicos.agenda.model.privado.AgendaEntity;
import br.gov.sp.prodesp.spservicos.agenda.model.privado.Retorno;
import br.gov.sp.prodesp.spservicos.agenda.task.privado.AgendaReservarDelegate;
import br.gov.sp.prodesp.spservicos.agenda.task.privado.AgendaReservarTask;
import br.gov.sp.prodesp.spservicos.agenda.task.privado.EventoLoginDelegate;
import br.gov.sp.prodesp.spservicos.agenda.task.privado.EventoLoginTask;
import br.gov.sp.prodesp.spservicos.agenda.util.StartHomeAgendaOnClickListener;
import br.gov.sp.prodesp.spservicos.app.AbstractLifecycleStateActivity;
import br.gov.sp.prodesp.spservicos.app.util.Constantes;
import br.gov.sp.prodesp.spservicos.app.util.LojaGovernoHelper;
import br.gov.sp.prodesp.spservicos.app.util.Util;
import br.gov.sp.prodesp.spservicos.login.dao.CidadaoDAO;
import br.gov.sp.prodesp.spservicos.login.model.CidadaoEntity;
import br.gov.sp.prodesp.spservicos.login.task.LoginUserDelegate;
import br.gov.sp.prodesp.spservicos.login.task.LoginUserTask;
import br.gov.sp.prodesp.spservicos.util.CommonNetworkExceptionMessages;
import br.gov.sp.prodesp.spservicos.util.DismissDialogOnClickListener;
import br.gov.sp.prodesp.spservicos.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the callback target for three tasks: reservation results, login results and the login
 * event, each arriving through its own onTaskComplete method.
 */
public class ResumoAgendaActivity extends AbstractLifecycleStateActivity implements
		AgendaReservarDelegate, LoginUserDelegate, EventoLoginDelegate {

    /**
     * Extra keys shared by newIntent and onCreate. AGENDAMENTO_KEY is public because the booked
     * AgendaEntity is handed to HomeAgendaActivity under it.
     */
    private static final String AGENDA_KEY = "agenda_key";
    private static final String CIDADAO_KEY = "cidadao_key";
    public static final String AGENDAMENTO_KEY = "agendamento_key";

    public ResumoAdapter adapter;
    private CidadaoEntity cidadao;
    private Agenda agenda;
    /**
     * Built on each Agendar press and reused by the success dialog and by the retry in
     * onTaskCompleteLogin, so it always holds the last reservation sent.
     */
    private AgendaEntity agendaEntity;
    private AgendaReservarTask reservaTask;
    /**
     * Set to reservaTask only on a 503 answer; onTaskCompleteLogin repeats the reservation only
     * when this holds an AgendaReservarTask.
     */
    private Object task;
	/**
	 * Each row is {label, value, flag}. Rows 0 to 4 always exist, while rows 5 (RG service) and 6
	 * (nationality) exist only for RG bookings, and several methods index them by position.
	 */
	public List<String[]> listaResumo;
	
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if(!Util.isOnline(getApplicationContext())){
                displayDialogOffline();
            }
            else if (agenda.getIdServico() == Constantes.ID_AGENDA_RG.intValue() &&
                    listaResumo.get(5)[1].matches("")){
                // The && order matters: listaResumo.get(5) and get(6) are reached only for RG
                // bookings, the only case in which the list has more than five rows. matches("")
                // is true while the row still holds the blank value set in onCreate.
                Util.gerarMensagem(v.getContext(), "Escolha um tipo de serviço de RG", "Mensagem", "OK", null).show();
            }
            else if(agenda.getIdServico() == Constantes.ID_AGENDA_RG.intValue() &&
                    listaResumo.get(6)[1].matches("")){
                Util.gerarMensagem(v.getContext(), "Escolha a nacionalidade", "Mensagem", "OK", null).show();

            }
            else {

                // A new AgendaEntity is built for each attempt from the citizen's id and
                // atendimento and from the chosen Agenda; the horario is passed through
                // Util.getDataHoraFormatadoPorPosicao before sending.
                agendaEntity = new AgendaEntity();
                agendaEntity.setSa_id_cidadao(cidadao.getId());
                agendaEntity.setSa_id_atendimento(cidadao.getIdAtendimento());
                agendaEntity.setIdOrgao(agenda.getIdOrgao());
                agendaEntity.setIdLocal(agenda.getIdLocal());
                agendaEntity.setIdServico(agenda.getIdServico());
                agendaEntity.setHorario(Util.getDataHoraFormatadoPorPosicao(agenda.getHorario()));
                agendaEntity.setCanalEvento(agenda.getCanalEvento());

                // verificaDocumentos returns 0 when no code applies, so fichaGuia stays unset for
                // non-RG services or unrecognised combinations.
                int fichaGuia = verificaDocumentos(agenda.getIdServico());
                if (fichaGuia != 0) {
                    agendaEntity.setFichaGuia(fichaGuia);
                }

                // The task gets this activity as delegate and reports back through onTaskComplete.
                reservaTask = new AgendaReservarTask(ResumoAgendaActivity.this, cidadao);
                reservaTask.execute(agendaEntity);
            }
        }
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
		
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agenda_privado_activity_resumo);
        setTitle("Agendamento");
        
        // Both extras must be present as put by newIntent; a missing bundle or key makes the reads
        // below fail before the service checks.
        Bundle extras = getIntent().getExtras();
        agenda   = (Agenda) extras.getSerializable(AGENDA_KEY);
        cidadao  = (CidadaoEntity) extras.getSerializable(CIDADAO_KEY);

        // Both RG choice dialogs open before rows 5 and 6 exist. Their buttons fire only after
        // onCreate returns, by which time those rows have been added below.
        if(agenda.getIdServico() == Constantes.ID_AGENDA_RG.intValue()){
            openSelectOpcaoNacionalidade();
            openSelectOpcaoRG();
        }
        else if(agenda.getIdServico() == Constantes.ID_AGENDA_2VIA_CNH.intValue() ||
                agenda.getIdServico() == Constantes.ID_AGENDA_RENOVA_CNH_FORA.intValue() ||
                agenda.getIdServico() == Constantes.ID_AGENDA_RENOVA_CNH_POSTO.intValue()) {
            openDialogAvisoCNH();
        }
        else if(agenda.getIdServico() == Constantes.ID_AGENDA_SERVICO_VEICULOS){
            openDialogAvisoServicosVeiculos();
        }

        // Up navigation is handled as finish() in onOptionsItemSelected.
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        
        listaResumo = new ArrayList<>();
        listaResumo.add(new String[]{"Posto", agenda.getNomeLocal(), "0"});
        listaResumo.add(new String[]{"Endereço", agenda.getEndereco(), "0"});
        listaResumo.add(new String[]{"Órgão", agenda.getNomeOrgao(), "0"});
        listaResumo.add(new String[]{"Serviço", agenda.getNomeServico(), "0"});
        listaResumo.add(new String[]{"Data e Hora", Util.removeSegundoDataHora(agenda.getHorario()), "0"});
        // The two RG rows start with an empty value and flag 1, unlike the fixed rows' 0. The
        // click validation and verificaDocumentos read their value at index 1.
        if(agenda.getIdServico() == Constantes.ID_AGENDA_RG.intValue()){
            listaResumo.add(new String[]{"Serviço do RG", "", "1"});
            listaResumo.add(new String[]{"Nacionalidade", "", "1"});
        }

        ListView listResumo = (ListView) findViewById(R.id.listResumo);
        adapter = new ResumoAdapter(this, listaResumo);
        listResumo.setAdapter(adapter);
        // Row taps reopen the RG dialogs for positions 5 and 6.
        listResumo.setOnItemClickListener(mOnClickListenerItemResumo);
        findViewById(R.id.btnAgendar).setOnClickListener(mOnClickListener);
    }

    private void displayDialogOffline() {
        Util.gerarMensagem(this, getString(R.string.msg_device_disconnected), "ATENÇÃO", "OK", null).show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_generico_agenda, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // btnMenuSair logs out through Util.logout, and the home (up) arrow only closes this
        // screen.
        switch (item.getItemId()) {
            case R.id.btnMenuSair:
                Util.logout(this, null);
                return true;
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Writes row 6. The stored value is "Brasileira" while the button reads "Brasileiro", and
     * verificaDocumentos compares against the stored texts, so both places must change together.
     */
    private void openSelectOpcaoNacionalidade(){
        AlertDialog.Builder alert = new AlertDialog.Builder(ResumoAgendaActivity.this);
        alert.setTitle("Atenção");
        alert.setMessage("Selecione a sua nacionalidade:");
        alert.setPositiveButton("Naturalizado ou Português", new AlertDialog.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int whichButton){
                listaResumo.set(6, new String[]{"Nacionalidade", "Naturalizado ou Português", "1"});
                adapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });

        alert.setNegativeButton("Brasileiro", new AlertDialog.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int whichButton){
                listaResumo.set(6, new String[]{"Nacionalidade", "Brasileira", "1"});
                adapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = alert.create();
        alertDialog.show();
    }

    /**
     * Writes row 5 with "Primeira via" or "Segunda via". These exact strings are what
     * verificaDocumentos checks with equals.
     */
    private void openSelectOpcaoRG(){
        AlertDialog.Builder alert = new AlertDialog.Builder(ResumoAgendaActivity.this);
        alert.setTitle("Atenção");
        alert.setMessage("Selecione a opção desejada. Caso queira solicitar a segunda via do RG " +
                "e o documento anterior tenha sido emitido FORA do Estado de São Paulo, selecione a opção \"Primeira via\".");
        alert.setPositiveButton("1 via", new AlertDialog.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int whichButton){
                listaResumo.set(5, new String[]{"Serviço do RG", "Primeira via", "1"});
                adapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });

        alert.setNegativeButton("2 via", new AlertDialog.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int whichButton){
                listaResumo.set(5, new String[]{"Serviço do RG", "Segunda via", "1"});
                adapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = alert.create();
        alertDialog.show();
    }

    private AdapterView.OnItemClickListener mOnClickListenerItemResumo = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int i, long l) {
            // Positions 5 and 6 exist only for RG bookings, so other services never reach these
            // cases.
            switch (i){
                case 5:
                    openSelectOpcaoRG();
                    break;
                case 6:
                    openSelectOpcaoNacionalidade();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Non-cancellable notice, so the user must press OK before using the summary.
     */
    private void openDialogAvisoServicosVeiculos(){
        AlertDialog mensagem = new AlertDialog.Builder(this)
                .setTitle("Atenção")
                .setMessage(R.string.msg_aviso_servicos_veiculos)
                .setCancelable(false)
                .setPositiveButton("OK", new DismissDialogOnClickListener()).
                        create();
        mensagem.show();
    }

    /**
     * Same non-cancellable pattern as the vehicle notice, shown for the three CNH service ids.
     */
    private void openDialogAvisoCNH(){
        AlertDialog mensagem = new AlertDialog.Builder(this)
                .setTitle("Atenção")
                .setMessage("Antes de agendar seu serviço certifique-se de que:\n" +
                        "- Sua CNH está registrada na mesma cidade em que você mora, no Estado de São Paulo;\n" +
                        "- Sua CNH não está cassada ou suspensa.\n" +
                        "Para mais informações, acesse o \"Guia de Serviços\".")
                .setCancelable(false)
                .setPositiveButton("OK", new DismissDialogOnClickListener())
                .create();
        mensagem.show();
    }
    
    /**
     * Maps the RG row values to a fichaGuia code. For example, "Segunda via" with "Brasileira"
     * returns 16, and "Primeira via" with "Naturalizado ou Português" returns 50. Any other
     * service, a list of five rows or fewer, or a blank choice falls through to 0. The size check
     * guards get(5), and a list longer than five also has row 6, since both rows are added
     * together.
     */
    private int verificaDocumentos(Integer idServico) {
    	//Segunda via do RG (Brasileiro)
    	//Segunda via do RG (Estrangeiro)
    	//1a via do RG (Brasileiro)
    	//1a via do RG (Estrangeiro)
    	if (idServico.equals(Constantes.ID_AGENDA_RG)) {
    		if(listaResumo != null && listaResumo.size() > 5){
                if(listaResumo.get(5)[1].equals("Primeira via")){
                    if(listaResumo.get(6)[1].matches("Brasileira")) {
                        return 49;
                    }else if(listaResumo.get(6)[1].matches("Naturalizado ou Português")) {
                        return 50;
                    }
                } else  if(listaResumo.get(5)[1].equals("Segunda via")){
                    if(listaResumo.get(6)[1].matches("Brasileira")) {
                        return 16;
                    }else if(listaResumo.get(6)[1].matches("Naturalizado ou Português")){
                        return 48;
                    }

                }
            }
    	}
    	
    	return 0;
    }

	/**
	 * Handles the reservation result in three ways: 200 shows success and moves to
	 * HomeAgendaActivity, 503 re-authenticates and retries through onTaskCompleteLogin, and any
	 * other status shows an error.
	 */
	@Override
	public void onTaskComplete(Retorno retorno) {

        if (retorno.getStatusCode() == 200) {

            // Dialogs are shown only while the activity is alive; otherwise the result is dropped.
            if(!isFinishingOrFinished()) {
                DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // The clear-task flags make HomeAgendaActivity the only screen left. It
                        // receives the booked AgendaEntity and the
                        // EXIBIR_PERGUNTA_CALENDAR_PROVIDER extra set to true.
                        Intent intent = new Intent(getBaseContext(), HomeAgendaActivity.class);
                        intent.putExtra("EXIBIR_PERGUNTA_CALENDAR_PROVIDER", true);
                        intent.putExtra(AGENDAMENTO_KEY, agendaEntity);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    }
                };
                Util.gerarMensagem(this, "Agendamento realizado com sucesso!", "Mensagem", "OK", onClickListener).show();
            }
        } else if (retorno.getStatusCode() == 503) {
            // Remembering the failed task marks that a reservation must be repeated after login.
            // The credentials come from the first stored citizen, so buscarCidadao must return a
            // non-empty list; the local cidadao here shadows the field.
            this.task = reservaTask;
            List<CidadaoEntity> cidadaos = LojaGovernoHelper.buscarCidadao(ResumoAgendaActivity.this);
            CidadaoEntity cidadao = cidadaos.get(0);
            LoginUserTask tarefa = new LoginUserTask(ResumoAgendaActivity.this, cidadao.getCPF(), cidadao.getSenha(), this);
            tarefa.execute();
        } else {

            String msgError;

            // An exception gets a message from CommonNetworkExceptionMessages; otherwise
            // StringUtils.opt picks between the server's error text and the HTTP response message.
            if (retorno.getException() != null) {
                msgError = CommonNetworkExceptionMessages.
                        buildUserFriendlyErrorMessage(ResumoAgendaActivity.this, retorno.getException());
            } else{
                msgError = StringUtils.opt(retorno.getMsgErro(), retorno.getResponseMessage());
            }

            if(!isFinishingOrFinished()) {
                Util.gerarMensagem(this, msgError, "Atenção", "OK", null).show();
            }
        }
    }

    /**
     * On 200 with a non-empty body, the body is the new token. It is set on the field citizen and
     * persisted, a login event is sent, and a pending reservation is rerun.
     */
    @Override
    public void onTaskCompleteLogin(Retorno retorno) {
        if (retorno.getStatusCode() == 200) {
            String json = retorno.getJson();
			if (StringUtils.isNotNullOrEmpty(json)) {
                CidadaoDAO cidadaoDAO = new CidadaoDAO(ResumoAgendaActivity.this);
                this.cidadao.setToken(json);
                cidadaoDAO.persist(this.cidadao);
                // envia a informação do login para o servidor
                EventoLoginTask task = new EventoLoginTask(this, this.cidadao.getId(), "", this.cidadao.getToken(), "login");
                task.execute();
                // A fresh AgendaReservarTask is created instead of reusing the stored one, and it
                // resends the agendaEntity built on the last Agendar press.
                if (this.task != null && this.task instanceof AgendaReservarTask) {
                    this.task = new AgendaReservarTask(ResumoAgendaActivity.this, this.cidadao);
                    ((AgendaReservarTask) this.task).execute(agendaEntity);
                }
            } else if (!isFinishingOrFinished()) {
				// A 200 with an empty body counts as a failed authentication. After OK, the stored
				// citizen is deleted and the app restarts at HomeAgendaActivity with a cleared
				// task.
				AlertDialog.Builder builder = new AlertDialog.Builder(this)
						.setTitle("ERRO")
						.setMessage("Erro ao autenticar!")
						.setPositiveButton("OK",
								new AlertDialog.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										CidadaoDAO cidadaoDAO = new CidadaoDAO(
												ResumoAgendaActivity.this);
										cidadaoDAO.deletar(cidadao);
										Intent intent = new Intent(
												ResumoAgendaActivity.this,
												HomeAgendaActivity.class);
										intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
												| Intent.FLAG_ACTIVITY_CLEAR_TASK);
										startActivity(intent);
									}
								});
				builder.show();
			}
		} else {
			// Other statuses build the message the same way as onTaskComplete, but OK leads back
			// to the agenda home through StartHomeAgendaOnClickListener.
			String msgError;

			if (retorno.getException() != null) {
				msgError = CommonNetworkExceptionMessages
						.buildUserFriendlyErrorMessage(ResumoAgendaActivity.this,
								retorno.getException());
			} else {
				msgError = StringUtils.opt(retorno.getMsgErro(),
						retorno.getResponseMessage());
			}

			if (!isFinishingOrFinished()) {
				Util.gerarMensagem(this, msgError, "ERRO", "OK",
						new StartHomeAgendaOnClickListener(this))
						.show();
			}
		}
	}

    /**
     * EventoLoginTask results are ignored here.
     */
    @Override
    public void onTaskCompleteEvento(String retorno) {
        // não usado

    }

    /**
     * Builds the intent this screen expects: it stores agenda and cidadao under the keys onCreate
     * reads, matching the getSerializable casts there.
     */
    public static Intent newIntent(Context context, Agenda agenda, CidadaoEntity cidadao) {
        Intent intent = new Intent(context, ResumoAgendaActivity.class);
        intent.putExtra(AGENDA_KEY, agenda);
        intent.putExtra(CIDADAO_KEY, cidadao);
        return intent;
    }

}
