/*
 * Builds the home screen: a navigation drawer listing the stored categories plus an information
 * section, with an AppFragment for the chosen category in the content frame. When online, a
 * version check runs first. lidaComRetornoVerificar either fetches a new package, whose lists
 * lidaComRetornoListar stores before rebuilding, or it builds from the local tables through
 * carregarCategorias, carregarProdutos and montarTela. The fields listCategoria, listApps and
 * parametroNovo are shared across these asynchronous callbacks. Separately, compararApps checks
 * the saved list of downloaded packages against the current one, sends the list to the back end
 * when they differ, and saves it once the send succeeds. A broadcast receiver refreshes the
 * notification badge from preferences.
 */
package br.gov.sp.prodesp.spservicos.app.activity;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import br.gov.sp.prodesp.spservicos.R;
import br.gov.sp.prodesp.spservicos.app.AbstractLifecycleStateActivity;
import br.gov.sp.prodesp.spservicos.app.adapter.CategoriaAdapter;
import br.gov.sp.prodesp.spservicos.app.adapter.NavDrawerItem;
import br.gov.sp.prodesp.spservicos.app.adapter.NavMenuItem;
import br.gov.sp.prodesp.spservicos.app.adapter.NavMenuSection;
import br.gov.sp.prodesp.spservicos.app.dao.AppDAO;
import br.gov.sp.prodesp.spservicos.app.dao.CategoriaDAO;
import br.gov.sp.prodesp.spservicos.app.dao.ParametroDAO;
import br.gov.sp.prodesp.spservicos.app.fragment.AppFragment;
import br.gov.sp.prodesp.spservicos.app.model.AppEntity;
import br.gov.sp.prodesp.spservicos.app.model.AppFinal;
import br.gov.sp.prodesp.spservicos.app.model.CategoriaEntity;
import br.gov.sp.prodesp.spservicos.app.model.PacoteEntity;
import br.gov.sp.prodesp.spservicos.app.model.ParametroEntity;
import br.gov.sp.prodesp.spservicos.app.task.AsyncTaskListenerUpdateAppFinal;
import br.gov.sp.prodesp.spservicos.app.task.PacoteListarDelegate;
import br.gov.sp.prodesp.spservicos.app.task.PacoteListarTask;
import br.gov.sp.prodesp.spservicos.app.task.PacoteVerificarDelegate;
import br.gov.sp.prodesp.spservicos.app.task.PacoteVerificarTask;
import br.gov.sp.prodesp.spservicos.app.task.UpdateAppFinalTask;
import br.gov.sp.prodesp.spservicos.app.tutorial.TutorialActivity;
import br.gov.sp.prodesp.spservicos.app.util.Constantes;
import br.gov.sp.prodesp.spservicos.app.util.LojaGovernoHelper;
import br.gov.sp.prodesp.spservicos.app.util.PersistenceUtil;
import br.gov.sp.prodesp.spservicos.app.util.SituacaoEnum;
import br.gov.sp.prodesp.spservicos.app.util.Util;
import br.gov.sp.prodesp.spservicos.application.LojaApplication;
import br.gov.sp.prodesp.spservicos.login.dao.CidadaoDAO;
import br.gov.sp.prodesp.spservicos.login.model.CidadaoEntity;

import com.google.android.gms.analytics.HitBuilders;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends AbstractLifecycleStateActivity implements
		PacoteVerificarDelegate, PacoteListarDelegate,
		AsyncTaskListenerUpdateAppFinal {

	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;

	protected CharSequence mTitle;
	protected CharSequence mDrawerTitle;

	/**
	 * Final and only cleared and refilled by carregarProdutos, so the reference returned by
	 * getListApp stays the same list across reloads.
	 */
	private final List<AppEntity> listApps = new ArrayList<AppEntity>();
	private List<CategoriaEntity> listCategoria;
	private TextView txtBadge;
	private SharedPreferences preferences;
	private CidadaoEntity cidadao;
	private NotificationReceiver mNReceiver;
	/** The server's newer parameters, stored only once their package has been stored. */
	private ParametroEntity parametroNovo;
	
	/**
	 * The file and key read by checkForPreferences. The key defaults to true, so the tutorial
	 * opens until something stores false under it.
	 */
	public static final String SPSERVICOS_SHARED_PREFS = "SPSERVICOS_SHARED_PREFS";
	public static final String SHOW_INTRO_PREFS_KEY = "SHOW_INTRO_PREFS_KEY";

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.drawer_menu_categorias);
		txtBadge = (TextView) findViewById(R.id.txtBadge);

		// Package-named preference file holding the BADGE count, the registration ids sent by
		// updateBackEnd and the APPS_INSTALADAS list.
		preferences = getSharedPreferences(getPackageName(),Context.MODE_PRIVATE);

		// A transparent drawable takes the place of the action bar icon.
		getActionBar().setIcon(
				new ColorDrawable(getResources().getColor(
						android.R.color.transparent)));

		// Registered here and unregistered in onDestroy; its onReceive shows the count in txtBadge.
		mNReceiver = new NotificationReceiver();
		registerReceiver(mNReceiver, new IntentFilter(
				"BADGE_NOTIFICATION_RECEIVER"));

		cidadao = recuperarCidadaoBD();

		// When the tutorial opens, this call builds no drawer. Outside that case, an online start
		// builds the drawer only when the version-check callback arrives. An offline start builds
		// it at once, but only if both local tables have rows.
		if( this.checkForPreferences() && !LojaApplication.periodoEleitoral){
			Intent intent = new Intent(HomeActivity.this, TutorialActivity.class);
			startActivity(intent);
		}else{
			if (Util.isOnline(HomeActivity.this)) {
				iniciarBuscaInformacoesPacote();
			} else if (carregarCategorias() && carregarProdutos()) {
					montarTela();
			}else{
				Log.e("SP Servicos: ", "Erro ao carregar a base de dados!");
			}
		}

		// Verifica retorno das notificações
		boolean isNotification = getIntent()
				.getBooleanExtra("IS_NOTIFICATION", false);
		// A start coming from a notification opens the notifications screen on top of this one.
		if (isNotification) {
			startActivity(new Intent(HomeActivity.this,
					NotificacoesActivity.class));
		}
		
		// Runs regardless of which branch above was taken, including when the tutorial was opened.
		if(Util.isOnline(HomeActivity.this)){
			compararApps();
		}
		
		// The dialog is shown on every creation, including the restart made by the "atualizar"
		// menu item.
		alertPoupatempoDigital();
	}

	private boolean checkForPreferences() {
		SharedPreferences sp = getSharedPreferences(SPSERVICOS_SHARED_PREFS, Context.MODE_PRIVATE);
		// True when the file is missing or the flag is absent or true, so only an explicit false
		// skips the tutorial.
		if ( sp == null || sp.getBoolean(SHOW_INTRO_PREFS_KEY, true))
			return true; 
		return false;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Read again, so a log-in or log-out made in another screen shows here.
		cidadao = recuperarCidadaoBD();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mNReceiver);
		super.onDestroy();
	}
	
	/**
	 * The body is empty and makes no super call, so no view or fragment state goes into the
	 * bundle. A recreated activity rebuilds its content through onCreate and the version check.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	private CidadaoEntity recuperarCidadaoBD() {
		CidadaoDAO c = new CidadaoDAO(this);
		List<CidadaoEntity> buscar = c.listar();
		// Uses the first stored row. Returns null when the DAO gives null or an empty list, which
		// callers of getCidadao must handle.
		if (buscar != null && buscar.size() > 0) {
			return buscar.get(0);
		}
		return null;
	}

	private boolean carregarCategorias() {
		final List<CategoriaEntity> list = carregarListaCategoriaDao();
		if (list.size() == 0) {
			return false;
		}

		listCategoria = new ArrayList<CategoriaEntity>();

		// categoria todos
		CategoriaEntity categoriaEntity = new CategoriaEntity();
		categoriaEntity.setId(0);
		categoriaEntity.setNome("TODOS");
		listCategoria.add(categoriaEntity);

		listCategoria.addAll(list);

		return true;
	}

	private boolean carregarProdutos() {
		final List<AppEntity> list = this.carregarListaAppsDao();
		if (list.size() == 0) {
			return false;
		}

		// MONTA A LISTA DE PRODUTOS
		listApps.clear();
		listApps.addAll(list);

		// Each app's situacao comes from comparing its urlAndroid and versaoAndroid against the
		// package manager, so it reflects installs made since the last load.
		for (AppEntity appEntity : listApps) {
			final SituacaoEnum situacao = Util.verificarSituacaoVersao(
					getPackageManager(), appEntity.getUrlAndroid(),
					appEntity.getVersaoAndroid());

			appEntity.setSituacao(situacao);
		}

		return true;
	}
	
	private AppEntity obterGuiaServicos(){
		return LojaGovernoHelper.getGuiaServicos();
	}
	
	private AppEntity obterAgendamento(){
		return LojaGovernoHelper.getAgendamento();
	}
	
	private AppEntity obterAchadosPerdidos(){
		return LojaGovernoHelper.getAchadosPerdidos();
	}
	
	private AppEntity obterReconhecimentoPaternidade(){
		return LojaGovernoHelper.getReconhecimentoPaternidade();
	}

	private void iniciarBuscaInformacoesPacote() {
		// The result comes back through lidaComRetornoVerificar on success or lidaComErroVerificar
		// on failure.
		new PacoteVerificarTask(this).execute();
	}
	
	public void alertPoupatempoDigital(){
		String titulo = "Aviso!";
		String mensagem = "Baixe o novo app Poupatempo Digital. Lá você encontra mais de 230 serviços digitais oferecidos pelo Governo de São Paulo, na palma da mão, no celular. A novidade é moderna e conta com mais opções que o antigo aplicativo. \n\nNo portal do Poupatempo, também estão disponíveis serviços online de diferentes órgãos do Estado e municípios.";
		String btnNao = "OK";
		String btnSim = "BAIXAR O APP";
		
		// The first button only closes the dialog. The second opens the store page of another app
		// through an ACTION_VIEW intent.
		Util.gerarMensagemDuasOpcoes(this, mensagem, titulo,
				btnNao, btnSim, 
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}, 
				new DialogInterface.OnClickListener() {	
					@Override
					public void onClick(DialogInterface dialog, int which) {									
						Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=br.gov.sp.prodesp.pptdigital" );
						Intent it = new Intent(Intent.ACTION_VIEW,uri); 						
						startActivity(it);
					}
		}).show();
	}

	private void montarTela() {
		mTitle = mDrawerTitle = getTitle();

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.left_drawer);

		// ARRAY COM OS ITENS
		NavDrawerItem[] navItem = new NavDrawerItem[listCategoria.size() + 3];
		// CATEGORIAS
		int cont = 0;
		navItem[cont++] = NavMenuSection.create("Categorias");
		for (CategoriaEntity categoriaEntity : listCategoria) {
			navItem[cont++] = NavMenuItem.create(categoriaEntity.getId(),
					categoriaEntity.getNome(), "all", categoriaEntity.getIcone(),
					this);
		}

		// INFORMAÇÕES
		navItem[cont++] = NavMenuSection.create("Informações");
		// Its id is one of those selectItem routes to another activity instead of a category.
		navItem[cont++] = NavMenuItem.create(
				Constantes.ID_FALE_CONOSCO, "Ouvidoria",
				"btn_faleconosco", "", this);

		// SETANDO A LISTA
		CategoriaAdapter adapter = new CategoriaAdapter(HomeActivity.this,
				R.layout.drawer_list_item, navItem);
		mDrawerList.setAdapter(adapter);

		// set up the drawer's list view with items and click listener
		mDrawerList.setOnItemClickListener(new DrawerItemClickListener());

		// enable ActionBar app icon to behave as action to toggle nav drawer
		getActionBar().setDisplayHomeAsUpEnabled(true);


		// ActionBarDrawerToggle ties together the the proper interactions
		// between the sliding drawer and the action bar app icon
		if (mDrawerLayout != null) {
			// Activity precisa setar para TRUE para dar sync no metodo abaixo:
			// mDrawerToggle.syncState()
			getActionBar().setHomeButtonEnabled(true);

			// On open the toggle shows mDrawerTitle and on close it restores mTitle, which
			// setTitle keeps up to date. Each change rebuilds the options menu.
			mDrawerToggle = new ActionBarDrawerToggle(HomeActivity.this,
					mDrawerLayout, R.drawable.ic_drawer,
					R.string.drawer_open, R.string.drawer_close) {
				public void onDrawerClosed(View view) {
					getActionBar().setTitle(mTitle);
					invalidateOptionsMenu(); // creates call to
												// onPrepareOptionsMenu()
				}

				public void onDrawerOpened(View drawerView) {
					getActionBar().setTitle(mDrawerTitle);
					invalidateOptionsMenu(); // creates call to
												// onPrepareOptionsMenu()
				}
			};

			mDrawerLayout.setDrawerListener(mDrawerToggle);
		}

		// GERANCIA ESTADO ATUAL DA ACTIONBAR
		selectItem(0, 1);// seleciona a primeira categoria e abre a home

		if (mDrawerToggle != null) {
			mDrawerToggle.syncState();
		}

	}

	public List<AppEntity> getListApp() {
		return listApps;
	}

	public List<CategoriaEntity> getListCategoria() {
		return listCategoria;
	}

	/* The click listener for ListView in the navigation drawer */
	private class DrawerItemClickListener implements
			ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {			
			// The adapter's row id decides whether this is a special entry. Any other id is
			// treated as a category located by its position.
			selectItem((int) id, position);
		}
	}

	/**
	 * Ids from Constantes start other screens: Sobre opens the tutorial and Fale Conosco opens the
	 * ouvidoria home, while Notificação only sends its analytics event. Every other id replaces
	 * the content with an AppFragment for the category, sets the title, checks the row and closes
	 * the drawer.
	 */
	private void selectItem(final int id, final int position) {

		if (id == Constantes.ID_SOBRE ||
				id == Constantes.ID_NOTIFICACAO ||
				id == Constantes.ID_FALE_CONOSCO || 
				id == Constantes.ID_LOGIN ||
				id == Constantes.ID_LOGADO) {

			if (id == Constantes.ID_SOBRE) {
				
				LojaApplication
						.getTracker()
						.send(new HitBuilders.EventBuilder().setCategory("Categoria")
								.setAction("select").setLabel("Sobre").build());
				
				Intent it = new Intent(HomeActivity.this,
						TutorialActivity.class);
				startActivity(it);
			} else if (id == Constantes.ID_FALE_CONOSCO) {
				
				LojaApplication
						.getTracker()
						.send(new HitBuilders.EventBuilder().setCategory("Categoria")
								.setAction("select").setLabel("Fale Conosco").build());
				
				Intent it = new Intent(
						HomeActivity.this,
						br.gov.sp.prodesp.spservicos.ouvidoria.activity.HomeActivity.class);
				startActivity(it);
			} else if (id == Constantes.ID_NOTIFICACAO) {
				
				LojaApplication
						.getTracker()
						.send(new HitBuilders.EventBuilder().setCategory("Categoria")
								.setAction("select").setLabel("Notificacao").build());
			}
		} else {
			// Subtracting 1 skips the "Categorias" header at drawer position 0. Drawer position 3,
			// for example, maps to listCategoria index 2.
			final CategoriaEntity item = listCategoria.get(position - 1);

			LojaApplication
					.getTracker()
					.send(new HitBuilders.EventBuilder().setCategory("Categoria")
							.setAction("select").setLabel(item.getNome()).build());
			
			// update the main content by replacing fragments
			final Bundle args = new Bundle();
			args.putInt("id_categoria", item.getId());

			final Fragment fragment = new AppFragment();
			fragment.setArguments(args);

			// Committing with state loss lets a replace that comes from an asynchronous callback
			// after the state was saved go through without throwing IllegalStateException.
			getFragmentManager().beginTransaction()
					.replace(R.id.content_frame, fragment)
					.commitAllowingStateLoss();

			setTitle("SP Serviços" + " - (" + item.getNome() + ")");

			// Update selected item and title, then close the drawer
			mDrawerList.setItemChecked(position, true);

			if (mDrawerLayout != null) {
				mDrawerLayout.closeDrawer(mDrawerList);
			}
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	private void setBadge() {
		int badge = this.getBadge();
		// A positive count is shown padded to two digits, so 7 shows as "07" and 12 as "12". A
		// zero or negative count hides the badge.
		if (badge > 0) {
			setVisibilityBadge(View.VISIBLE);
			int digitos = String.valueOf(badge).length();
			txtBadge.setText(digitos <= 9 ? zeroEsquerda(
					String.valueOf(badge), 2) : String.valueOf(badge));
		} else {
			setVisibilityBadge(View.GONE);
		}
	}

	private String zeroEsquerda(String string, int digitos) {
		String ret = string;
		// Prepends (digitos − length) zeros. For example, ("7", 2) gives "07", and a string
		// already at or above digitos is returned unchanged.
		for (int i = 0; i < (digitos - string.length()); i++) {
			ret = "0" + ret;
		}
		return ret;
	}

	private int getBadge() {
		// Read from the package preference file, defaulting to 0, which keeps the badge hidden.
		return preferences.getInt("BADGE", 0);
	}

	private List<AppEntity> carregarListaAppsDao() {
		AppDAO appDao = new AppDAO(this);
		return appDao.listar();
	}

	private List<CategoriaEntity> carregarListaCategoriaDao() {
		CategoriaDAO categoriaDao = new CategoriaDAO(this);
		return categoriaDao.listar();
	}

	private ParametroEntity carregarParametroDao() {
		ParametroDAO parametroDAO = new ParametroDAO(this);
		final List<ParametroEntity> listaParametro = parametroDAO.listar();
		// Uses the first stored row. Null means no package has been stored yet, which the
		// verification callbacks treat as a first run.
		if (listaParametro != null && listaParametro.size() > 0) {
			return listaParametro.get(0);
		}

		return null;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action bar home/up action should open or close the drawer.
		// ActionBarDrawerToggle will take care of this.
		if (mDrawerToggle != null && mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}

		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		switch (item.getItemId()) {
		case R.id.btnMenuSair: {
			finish();
		}
			return true;
		case R.id.btnMenuAtualizar: {
			// Finishing and then starting the same intent runs onCreate again, repeating the
			// version check, the app comparison and the dialog.
			finish();
			startActivity(getIntent());
		}
			return true;
		case R.id.action_notifications: {
			Intent it = new Intent(HomeActivity.this,
					NotificacoesActivity.class);
			startActivity(it);
		}
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * When using the ActionBarDrawerToggle, you must call it during
	 * onPostCreate() and onConfigurationChanged()...
	 */

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		if (mDrawerToggle != null) {
			mDrawerToggle.syncState();
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		// Keeping the title in mTitle lets onDrawerClosed put it back after the drawer title
		// replaced it.
		mTitle = title;
		getActionBar().setTitle(mTitle);
	}

	@Override
	public void lidaComRetornoVerificar(ParametroEntity parametroServidor) {
		final ParametroEntity parametro = carregarParametroDao();
		// With no local parameters, or a server version above the local one, the server parameters
		// are held in parametroNovo and a new package is fetched. For example, local 3 with server
		// 4 fetches, while local 4 with server 4 builds from the local tables.
		if (parametro == null) {
			parametroNovo = parametroServidor;
			// Tenta atualizar a lista de produtos e categorias
			new PacoteListarTask(this, parametroServidor.getVersaoApp()).execute();
			return;
		}

		if (parametroServidor.getVersaoApp() > parametro.getVersaoApp()) {
			parametroNovo = parametroServidor;
			// Tenta atualizar a lista de produtos e categorias
			new PacoteListarTask(this, parametroServidor.getVersaoApp()).execute();
		} else {
			// An empty category table leaves listCategoria null, and nothing to build the screen from.
			if (!carregarCategorias()) {
				return;
			}
			carregarProdutos();
			// The asynchronous result can arrive after the activity is finishing, and building
			// views then is skipped.
			if (isFinishingOrFinished()) {
				return;
			}
			montarTela();
		}

	}

	@Override
	public void lidaComErroVerificar() {
		ParametroEntity parametro = carregarParametroDao();
		// On a failed check, stored parameters mean a package was stored before, so the local
		// tables are used. Without them, the user is told a first update is needed and no drawer
		// is built.
		if (parametro != null) {
			if (!carregarCategorias()) {
				return;
			}
			carregarProdutos();
			if (isFinishingOrFinished()) {
				return;
			}
			montarTela();
		} else {
			if (isFinishingOrFinished()) {
				return;
			}
			Util.gerarMensagem(HomeActivity.this,
					"É necessário uma primeira atualização da base!", "ERRO", "OK",
					null).show();
		}
	}

	@Override
	public void lidaComRetornoListar(PacoteEntity pacoteEntity) {
		// Both lists must be present, or nothing is stored, the new parameters neither.
		if (pacoteEntity.getCategorias() != null
				&& pacoteEntity.getProdutos() != null) {

			// The parameters are written last, so a stored version always comes with the lists
			// stored before it in this callback.
			PersistenceUtil.gravarCategorias(this, pacoteEntity.getCategorias());
			PersistenceUtil.gravarProdutos(this, pacoteEntity.getProdutos());
			PersistenceUtil.gravarParametro(this, parametroNovo);

			if (!carregarCategorias()) {
				return;
			}
			carregarProdutos();
			if (isFinishingOrFinished()) {
				return;
			}
			montarTela();

			if (mDrawerToggle != null) {
				mDrawerToggle.syncState();
			}

		} else {
			// Nothing was written, so the stored version stays as it was and the next online start
			// checks and fetches again.
			if (isFinishingOrFinished()) {
				return;
			}
			Util
					.gerarMensagem(this,
							"Erro ao recuperar dados. Tente novamente mais tarde!",
							"ERRO", "OK", null).show();
		}
	}

	public CidadaoEntity getCidadao() {
		return cidadao;
	}

	/**
	 * Define a visibilidade do indicador de notificação
	 * 
	 * @param visibility
	 *            Possivel valores {@code View.VISIBLE} ou
	 *            {@code View.GONE}
	 */
	private void setVisibilityBadge(int visibility) {
		txtBadge.setVisibility(visibility);
	}

	/**
	 * The broadcast's extras are ignored. The count is always re-read from preferences and the
	 * badge is updated on the UI thread.
	 */
	public class NotificationReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(final Context context, Intent intent) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					setBadge();
				}
			});
		}
	}

	/* Sicronização de aplicativos */

	private void compararApps() {
		// Both strings end in ';', so the last character is cut before splitting. For example,
		// "a;b;" becomes [a, b]. A missing saved list, a different entry count, or a saved entry
		// absent from the current list triggers updateBackEnd.
		String appsInstaladasShared = getAppsInstaladasShared();

		if (appsInstaladasShared != null) {
			String[] appsInstaladasSharedArray = appsInstaladasShared
					.substring(0, appsInstaladasShared.length() - 1).split(";");

			String appsInstaladasDevice = getAppsInstaladasDevice();
			String[] appsInstaladasDeviceArray = appsInstaladasDevice
					.substring(0, appsInstaladasDevice.length() - 1).split(";");
			boolean atualizar = false;

			// With equal counts, each saved entry is searched among the current ones. Saved [x, a]
			// against current [x, b], for example, finds a missing and sends.
			if (appsInstaladasSharedArray.length == appsInstaladasDeviceArray.length) {
				for (int i = 0; i < appsInstaladasSharedArray.length; i++) {
					boolean exists = false;
					for (int j = 0; j < appsInstaladasDeviceArray.length; j++) {
						if (appsInstaladasSharedArray[i]
								.equals(appsInstaladasDeviceArray[j])) {
							exists = true;
							break;
						}
					}

					if (!exists) {
						atualizar = true;
						break;
					}
				}

				if (atualizar) {
					updateBackEnd();
				}
				return;
			} else {
				updateBackEnd();
				return;
			}
		} else {
			updateBackEnd();
			return;
		}
	}

	private void updateBackEnd() {

		AppFinal app = new AppFinal();
		app.setApp("br.gov.sp.prodesp.spservicos");

		// The FCM id is assigned second, so when both ids are stored, it replaces the other one.
		if (preferences.getString("REGISTRATION_ID_SPSERVICOS", null) != null) {
			app.setIdDevice(preferences.getString(
					"REGISTRATION_ID_SPSERVICOS", null));
		}

		if (preferences.getString("REGISTRATION_ID_FCM", null) != null) {
			app.setIdDevice(preferences
					.getString("REGISTRATION_ID_FCM", null));
		}

		app.setPlataforma("0");
		// The list sent matches the one saveAppsInstaladasShared later stores, without the
		// trailing ';'.
		app.setListAppFinal(getAppsInstaladasDevice().substring(0, getAppsInstaladasDevice().length() - 1).split(";"));

		UpdateAppFinalTask updateAF = new UpdateAppFinalTask(this, this);
		updateAF.execute(app);
	}

	// Retorna os pacotes baixados, cada um seguido de ';'.
	private String getAppsInstaladasDevice() {
		// The argument to listar is passed as given. The app's own package always comes first, so
		// the string is never empty.
		AppDAO appDao = new AppDAO(this);
		List<AppEntity> listaDeApps = appDao.listar("0, 2");

		StringBuilder packages = new StringBuilder();
		packages.append(getApplicationInfo().packageName + ";");

		for (int i = 0; i < listaDeApps.size(); i++) {
			AppEntity infoApps = listaDeApps.get(i);
			packages.append(infoApps.getUrlAndroid());
			packages.append(";");
		}
		return packages.toString();
	}

	/**
	 * Called only from onPostExecuteUpdateAppFinal on success. A failed send leaves the old value,
	 * so the next online start compares and sends again.
	 */
	private void saveAppsInstaladasShared() {
		SharedPreferences prefs = this.getSharedPreferences(getPackageName(),
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString("APPS_INSTALADAS", getAppsInstaladasDevice());
		edit.commit();
	}

	private String getAppsInstaladasShared() {
		SharedPreferences prefs = this.getSharedPreferences(getPackageName(),
				Context.MODE_PRIVATE);
		return prefs.getString("APPS_INSTALADAS", null);
	}

	/* Callback da AsyncTask para atualizar Apps */

	@Override
	public void onPostExecuteUpdateAppFinal(AppFinal app) {
		// Success means a non-null result with codErro 0. Any other result saves nothing.
		if (!(app == null || app.getCodErro() != 0)) {
			saveAppsInstaladasShared();
		}
	}

}
