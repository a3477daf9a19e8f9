/*
 * Shows a month grid of days open for booking and lets the user pick one to continue to the
 * time-slot screen. onCreate reads the agenda, app state and citizen from the intent extras
 * through onNewIntent, then refreshCalendar starts either a by-date or a by-location background
 * task, chosen by tipoBusca. Each task reports back through onTaskCompleteData or
 * onTaskCompleteLocal, which build the grid on status 200. On status 401 they store the failed
 * task in task and log in again. onTaskCompleteLogin then saves the new token and reruns the
 * matching load. The previous and next buttons change the shared month field in place and call
 * refreshCalendar again.
 */
package br.gov.sp.prodesp.spservicos.agenda.activity.privado;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import br.gov.sp.prodesp.spservicos.R;
import br.gov.sp.prodesp.spservicos.agenda.adapter.CalendarAdapter;
import br.gov.sp.prodesp.spservicos.agenda.model.Agenda;
import br.gov.sp.prodesp.spservicos.agenda.model.privado.Retorno;
import br.gov.sp.prodesp.spservicos.agenda.model.privado.RetornoCalendar;
import br.gov.sp.prodesp.spservicos.agenda.task.privado.DiasPorDataDelegate;
import br.gov.sp.prodesp.spservicos.agenda.task.privado.DiasPorDataTask;
import br.gov.sp.prodesp.spservicos.agenda.task.privado.DiasPorLocalDelegate;
import br.gov.sp.prodesp.spservicos.agenda.task.privado.DiasPorLocalTask;
import br.gov.sp.prodesp.spservicos.agenda.task.privado.EventoLoginDelegate;
import br.gov.sp.prodesp.spservicos.agenda.task.privado.EventoLoginTask;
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
import br.gov.sp.prodesp.spservicos.util.FinishOnClickListener;
import br.gov.sp.prodesp.spservicos.util.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Exibe o calendário de agenda
 */
public class CalendarAgendaActivity extends AbstractLifecycleStateActivity implements DiasPorDataDelegate, DiasPorLocalDelegate, LoginUserDelegate, EventoLoginDelegate {
	public CalendarAdapter adapter;
	/**
	 * Month currently on screen; it starts at today and the previous and next buttons change it in
	 * place, so every load and the chosen date read it.
	 */
	public Calendar month;
	GridView gridview;
	private String idServico = null, idOrgao = null, idLocal = null;
	private Agenda agenda;
	private static final String AGENDA_KEY = "agenda_key";
	private static final String AGENDA_APP_KEY = "agenda_app_key";
	private static final String CIDADAO_KEY = "cidadao_key";
	TextView title;
	TipoBuscaEnum tipoBusca;

	private DiasPorDataTask diasPorDataTask;
	private DiasPorLocalTask diasPorLocalTask;
	private AgendaApp agendaApp;
	private CidadaoEntity cidadao;

	/**
	 * Holds the load task that last got status 401, so onTaskCompleteLogin knows which load to
	 * repeat after logging in again.
	 */
	private Object task;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.agenda_privado_activity_calendar);
		setTitle("Data");

		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));

		month = Calendar.getInstance();//Recupera data atual
		// Must run before refreshCalendar, since it fills tipoBusca and the id fields that the
		// loads use.
		onNewIntent(getIntent());
		refreshCalendar();
	}
	
	public void refreshCalendar() {
		title = (TextView) findViewById(R.id.title);

		// adapter stays null until the first montarTela, so the first refresh skips this step.
		if(adapter != null) adapter.refreshDays();

		// The DATA path passes month so the request covers just that month; the LOCAL path asks
		// for all days and filters them later in onTaskCompleteLocal.
		switch (tipoBusca){
		case DATA: {
			carregarDiasPorData(idServico, month);
			break;
		}

		case LOCAL: {
			carregarDiasPorLocal();
			break;
		}
		}

		title.setText(DateFormat.format("MMMM yyyy", month));

	}

	@Override
	public void onNewIntent(Intent intent) {
		Bundle extra = getIntent().getExtras();
		agenda     = (Agenda) extra.getSerializable(AGENDA_KEY);
		agendaApp  = (AgendaApp) extra.getSerializable(AGENDA_APP_KEY);
		cidadao    = (CidadaoEntity) extra.getSerializable(CIDADAO_KEY);

		// An explicit tipoBusca extra overwrites the value stored in agendaApp, and the switch
		// below then reads it back from agendaApp.
		if(intent.hasExtra("tipoBusca")){
			this.agendaApp.setTipoBusca((TipoBuscaEnum) intent.getSerializableExtra("tipoBusca"));
		}
		
		this.tipoBusca = this.agendaApp.getTipoBusca();
		
		// DATA searches need only the service id; LOCAL searches also send the organ and the
		// location ids, in that order, to DiasPorLocalTask.
		switch (tipoBusca) {
		case DATA: {
			this.idServico = Integer.toString(agenda.getIdServico());
			break;
		}

		case LOCAL: {
			this.idOrgao   = Integer.toString(agenda.getIdOrgao());
			this.idLocal   = Integer.toString(agenda.getIdLocal());
			this.idServico = Integer.toString(agenda.getIdServico());
			break;
		}
		}
	}

	private void carregarDiasPorData(String idServico, Calendar month){
		String[] datas     = Util.recoverDate(month);
		String dataInicial = datas[0];
		String dataFinal   = datas[1];
		
		// An empty bound is reported through the normal callback with status 99. That is neither
		// 200 nor 401, so onTaskCompleteData shows the exception text in the error dialog, and its
		// OK button finishes the activity.
		if("".equals(dataInicial) || "".equals(dataFinal)){
			RetornoCalendar ret = new RetornoCalendar();
			Exception e = new RuntimeException("Não é possível realizar agendamento em data anterior a atual.");
			ret.setException(e);
			ret.setStatusCode(99);
			
			onTaskCompleteData(ret);
		} else {
			diasPorDataTask = new DiasPorDataTask(this, cidadao) ;
			diasPorDataTask.execute(idServico, dataInicial, dataFinal);
		}
	}

	private void carregarDiasPorLocal() {
		// Connectivity is checked only on the location path. The offline dialog either retries
		// this same method or returns to the home activity.
		if (Util.isOnline(getApplicationContext())) {
			diasPorLocalTask = new DiasPorLocalTask(this, cidadao) ;
			diasPorLocalTask.execute(idOrgao, idLocal, idServico);
		} else {
			displayErroOnline();
		}
	}

	private void displayErroOnline() {
		//Evita mostrar a mensagem se a activity já esta em execução de finalização.
		if (isFinishingOrFinished()){
			return;
		}

		AlertDialog dialog = Util.gerarMensagemDuasOpcoes(this,
				getString(R.string.msg_device_disconnected), 
				"Mensagem", "Tentar Novamente", "Cancelar", 
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				carregarDiasPorLocal();
			}
		}, 
		new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Util.retornarHomeActivity(CalendarAgendaActivity.this);
			}
		});
		dialog.show();
	}

	@Override
	public void onTaskCompleteData(RetornoCalendar ret) {
		// Status 200 builds the grid, 401 logs in again and repeats the load, and any other status
		// shows an error dialog that finishes the activity on OK.
		if (ret.getStatusCode() == 200) {
			ArrayList<String> items = new ArrayList<String>();
			ArrayList<String> retSer = ret.getLista();
			if(retSer != null){
				for(String dia : retSer){
					// Keeps the text from index 6 onward, the day part of each returned date, so
					// the grid can match it against the tapped cell.
					items.add(dia.substring(6));
				}
			}

			//Evita mostrar a mensagem se a activity já esta em execução de finalização.
			if (isFinishingOrFinished()){
				return;
			}

			gridview = (GridView) findViewById(R.id.gridview);
			montarTela(items);
		} else if(ret.getStatusCode() == 401) {
			// Stored before the login so that onTaskCompleteLogin calls carregarDiasPorData again
			// once a token arrives.
			task = diasPorDataTask;
			LoginUserTask loginUserTask = new LoginUserTask(this, cidadao.getCPF(), cidadao.getSenha(), this);
			loginUserTask.execute((Void) null);
		} else {
			if (isFinishingOrFinished()){
				return;
			}
			String msg = ret.getException() != null
					? CommonNetworkExceptionMessages.buildUserFriendlyErrorMessage(this, ret.getException())
					: StringUtils.opt(ret.getMsgErro(), ret.getResponseMessage());
			new AlertDialog.Builder(this).setTitle("ERRO").setMessage(msg)
			.setPositiveButton("OK", new FinishOnClickListener(this)).show();
		}
	}

	@Override
	public void onTaskCompleteLocal(RetornoCalendar ret) {
		if (ret.getStatusCode() == 200) {
			ArrayList<String> items = new ArrayList<String>();
			gridview = (GridView) findViewById(R.id.gridview);
			ArrayList<String> retLocal = ret.getLista();
			// Calendar.MONTH counts from 0, so adding 1 puts it on the same 1–12 scale as
			// characters 4–5 of each returned date. Only dates in the displayed month are kept.
			int mesAtual = month.get(Calendar.MONTH) + 1;
			for(String dia : retLocal){
				int mesRet = Integer.parseInt(dia.substring(4, 6)); 
				if(mesRet == mesAtual){
					items.add(dia.substring(6));
				}
			}
			if (isFinishingOrFinished()){
				return;
			}
			montarTela(items);
		} else if(ret.getStatusCode() == 401){
			task = diasPorLocalTask;
			LoginUserTask loginUserTask = new LoginUserTask(this, cidadao.getCPF(), cidadao.getSenha(), this);
			loginUserTask.execute();
		} else {
			if (isFinishingOrFinished()){
				return;
			}
			String msg = ret.getException() != null
					? CommonNetworkExceptionMessages.buildUserFriendlyErrorMessage(this, ret.getException())
					: StringUtils.opt(ret.getMsgErro(), ret.getResponseMessage());
			new AlertDialog.Builder(this).setTitle("ERRO").setMessage(msg)
			.setPositiveButton("OK", new FinishOnClickListener(this)).show();
		}
	}

	/**
	 * Rebuilds the adapter for month and attaches the grid, previous and next listeners again on
	 * every successful load.
	 */
	private void montarTela(final ArrayList<String> items){
		adapter = new CalendarAdapter(this, month);
		adapter.setItems(items);
		gridview.setAdapter(adapter);

		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Informa no clique qual o dia foi selecionado
				TextView selectedDay = (TextView) v.findViewById(R.id.date);
				if (selectedDay != null && !selectedDay.getText().equals("")) {
					// Pads the cell number to two digits so that it matches the day strings in
					// items; for example "7" becomes "07".
					String selectedGridDate = String.format("%02d", Integer
					.parseInt(selectedDay.getText().toString()));
					Boolean existe = false;

					// Only days returned by the service open the next screen, and any other tapped
					// day shows "Horário indisponível!".
					for(String dia : items){
						if(dia.equals(selectedGridDate)){
							existe = true;
							break;
						}
					}

					if(existe){
						// Builds the chosen date as day/MM/yyyy from the shown month, for example
						// "07/" followed by the month's "MM/yyyy".
						agenda.setDataAgenda(selectedGridDate + "/" + DateFormat.format("MM/yyyy", month));
						startActivity(LocalHorarioAgendaActivity.newIntent(v.getContext(), agenda, agendaApp, cidadao));
						// Finishing here means Back from the time screen does not return to this
						// calendar.
						finish();
					}else{
						Util.gerarMensagem(v.getContext(), "Horário indisponível!", "Mensagem", "OK", null).show();
					}
				}
			}
		});

		//Button do Calendário
		TextView previousButton = (TextView) findViewById(R.id.previous);
		previousButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// In the first month of the year, jumps to the last month of the previous year on
				// day 1.
				if (month.get(Calendar.MONTH) == month
						.getActualMinimum(Calendar.MONTH)) {
					month.set((month.get(Calendar.YEAR) - 1),
							month.getActualMaximum(Calendar.MONTH), 1);
				} else {
					// Moves back one month; a day past that month's end becomes its last day.
					month.add(Calendar.MONTH, -1);
				}
				refreshCalendar();
			}
		});

		TextView nextButton = (TextView) findViewById(R.id.next);
		nextButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// In the last month of the year, jumps to the first month of the next year on day
				// 1. Otherwise it adds one month.
				if (month.get(Calendar.MONTH) == month
						.getActualMaximum(Calendar.MONTH)) {
					month.set((month.get(Calendar.YEAR) + 1),
							month.getActualMinimum(Calendar.MONTH), 1);
				} else {
					month.add(Calendar.MONTH, 1);
				}
				refreshCalendar();
			}
		});
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onTaskCompleteLogin(Retorno ret) {
		if (ret.getStatusCode() == 200) {
			String token = ret.getJson();

			// A 200 reply without a token is treated as a failed login. Its OK button deletes the
			// stored citizen and restarts HomeAgendaActivity with the task cleared.
			if (token == null || token.equals("")) {

				//Evita mostrar a mensagem se a activity já esta em execução de finalização.
				if (isFinishingOrFinished()){
					return;
				}

				new AlertDialog.Builder(this)
				.setTitle("ERRO")
				.setMessage("Erro ao autenticar!")
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						CidadaoDAO cidadaoDAO = new CidadaoDAO(CalendarAgendaActivity.this);
						cidadaoDAO.deletar(cidadao);

						Intent intent = new Intent(CalendarAgendaActivity.this,HomeAgendaActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(intent);
					}
				}).show();
			} else {
				CidadaoDAO cidadaoDAO = new CidadaoDAO(CalendarAgendaActivity.this);
				// The token goes onto the same cidadao object that the repeated load task gets,
				// and it is saved through CidadaoDAO.
				cidadao.setToken(token);
				cidadaoDAO.persist(cidadao);

				// Runs without waiting for a result, since onTaskCompleteEvento does nothing.
				new EventoLoginTask(this, cidadao.getId(), "",
						cidadao.getToken(), "login").execute();

				// task is null when no load has asked for a new login, and then nothing is
				// repeated.
				if(task != null){
					if(task instanceof DiasPorDataTask){
						carregarDiasPorData(idServico, month);
					}else if(task instanceof DiasPorLocalTask){
						carregarDiasPorLocal();
					}
				}
			}
		} else {
			//Evita mostrar a mensagem se a activity já esta em execução de finalização.
			if (isFinishingOrFinished()){
				return;
			}
			Util.gerarMensagem(this, ret.getMsgErro(), "ERRO", "OK",
					new StartHomeAgendaOnClickListener(this)).show();
		}
	}

	@Override
	public void onTaskCompleteEvento(String retorno) {
	}

	/**
	 * Puts the three extras under the same keys that onNewIntent reads back.
	 */
	public static Intent newIntent(Context context, Agenda agenda, AgendaApp agendaApp, CidadaoEntity cidadao) {
		Intent intent = new Intent(context, CalendarAgendaActivity.class);
		intent.putExtra(CalendarAgendaActivity.AGENDA_KEY , agenda);
		intent.putExtra(CalendarAgendaActivity.AGENDA_APP_KEY , agendaApp);
		intent.putExtra(CalendarAgendaActivity.CIDADAO_KEY, cidadao);
		return intent;
	}
}
