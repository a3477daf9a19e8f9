/*
 * Shows one service record as a navigation drawer of sections, with each section drawn by its own
 * fragment that reads the record through getFichaServico. The record comes from one of three
 * places: saved instance state, JSON stored by FichaServicoDAO, or a FichaServicoTask. All three
 * end in onTaskCompleteFS, which builds the drawer menu from the record's OpcoesMenu and copies
 * each section's data onto the record. It then calls montarTela, which groups lists, installs the
 * drawer adapter and shows the first section. The agenda listener callback replaces the local
 * agenda and then reloads the record from the task.
 */
package br.gov.sp.prodesp.spservicos.guia.activity;

import android.app.Fragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import br.gov.sp.prodesp.spservicos.R;
import br.gov.sp.prodesp.spservicos.agenda.dao.AgendaDAO;
import br.gov.sp.prodesp.spservicos.agenda.model.Agenda;
import br.gov.sp.prodesp.spservicos.agenda.model.Usuario;
import br.gov.sp.prodesp.spservicos.app.AbstractLifecycleStateActivity;
import br.gov.sp.prodesp.spservicos.app.util.Util;
import br.gov.sp.prodesp.spservicos.guia.dao.FichaServicoDAO;
import br.gov.sp.prodesp.spservicos.guia.fragment.ConclusaoRetiradaFragment;
import br.gov.sp.prodesp.spservicos.guia.fragment.CondicoesParaSolicitarFragment;
import br.gov.sp.prodesp.spservicos.guia.fragment.DescricaoFragment;
import br.gov.sp.prodesp.spservicos.guia.fragment.DocumentosFormulariosFragment;
import br.gov.sp.prodesp.spservicos.guia.fragment.OndeSolicitarFragment;
import br.gov.sp.prodesp.spservicos.guia.fragment.OutrasInformacoesFragment;
import br.gov.sp.prodesp.spservicos.guia.fragment.QuandoSolicitarFragment;
import br.gov.sp.prodesp.spservicos.guia.fragment.QuantoOndeComoPagarFragment;
import br.gov.sp.prodesp.spservicos.guia.model.FichaServico;
import br.gov.sp.prodesp.spservicos.guia.model.FichaServicoDTO;
import br.gov.sp.prodesp.spservicos.guia.model.OpcoesMenu;
import br.gov.sp.prodesp.spservicos.guia.model.ficha.MenuFicha;
import br.gov.sp.prodesp.spservicos.guia.task.AsyncTaskListener;
import br.gov.sp.prodesp.spservicos.guia.task.FichaServicoDelegate;
import br.gov.sp.prodesp.spservicos.guia.task.FichaServicoTask;
import br.gov.sp.prodesp.spservicos.login.model.CidadaoEntity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

public class FichaServicoGuiaActivity extends AbstractLifecycleStateActivity implements FichaServicoDelegate, AsyncTaskListener<ArrayList<Agenda>>  {

	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;

	private CharSequence mDrawerTitle;
	private CharSequence mTitle;

	/**
	 * Null until a load path delivers a record. Fragments read it through getFichaServico, and it
	 * is saved into instance state so a recreated activity skips reloading.
	 */
	private FichaServico fichaServico = null;
	/**
	 * Section titles from the resource array, indexed by section code in selectItem to set the
	 * action bar title.
	 */
	private String[] mFichaServicoMenu; 
	/**
	 * Service id from the "intentServico" extra. It is passed to the loaders and, as a string, to
	 * every section fragment.
	 */
	private Integer idSrv;
	private Usuario usuario;
	private CidadaoEntity cidadao;
	private boolean isReconhecimentoPaternidade;
    /**
     * Time in milliseconds of the last back press. It starts at 0, so the first press always falls
     * outside the window.
     */
    private long mBackPressed;
	private static final int TIME_INTERVAL = 2000;

	private String nomeFichaServico;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guia_activity_ficha_servico);

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.left_drawer);

		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setIcon( new ColorDrawable(getResources().getColor(android.R.color.transparent)));

		// Swaps the action bar title between the section title and the drawer title, and
		// invalidates the options menu so it is rebuilt for the new drawer state.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.drawable.ic_drawer, R.string.drawer_open, R.string.drawer_close) {

			public void onDrawerClosed(View view) {
				getActionBar().setTitle(mTitle);
				FichaServicoGuiaActivity.this.invalidateOptionsMenu();
			}

			public void onDrawerOpened(View drawerView) {
				getActionBar().setTitle(mDrawerTitle);
				FichaServicoGuiaActivity.this.invalidateOptionsMenu();
			}
		};
		mDrawerLayout.setDrawerListener(mDrawerToggle);


		Bundle bundle = getIntent().getExtras();

		boolean isFichaLocal = false;

		if (bundle != null) {
			nomeFichaServico = bundle.getString("nomeFichaServico");
			idSrv = (Integer) bundle.getSerializable("intentServico");
			isFichaLocal = bundle.getBoolean("ficha_local");
			usuario = (Usuario) bundle.getSerializable("usuario");
            cidadao = (CidadaoEntity) bundle.getSerializable("cidadao_key");

			isReconhecimentoPaternidade = bundle.getBoolean("paramIsReconhecimentoPaternidade", false);
		}

		// A record restored from saved state wins over both loaders, so rotation does not fetch
		// again.
		fichaServico = savedInstanceState == null ? null :(FichaServico) savedInstanceState.getSerializable("fichaServico");

		if(fichaServico != null){
			onTaskCompleteFS(fichaServico);
		}else{
			// "ficha_local" makes the stored JSON the first source, with the network as fallback.
			if(isFichaLocal){	
				carregarFichaLocal(idSrv);	
			}else{
				carregarFicha(idSrv);
			}
		}

	}    

	/**
	 * Reads the stored row for the id and parses its JSON with Gson. If parsing yields null, it
	 * falls back to the remote task, so either way the result reaches onTaskCompleteFS.
	 */
	private void carregarFichaLocal(Integer idSrv){	

		FichaServicoDTO fichaDTO = new FichaServicoDAO(this).findById(idSrv);    	

		Gson gson = new GsonBuilder().create();

		FichaServico fichaLocal = gson.fromJson(fichaDTO.getJsonficha(), FichaServico.class);

		if(fichaLocal != null){
			onTaskCompleteFS(fichaLocal);
		}else{
			carregarFicha(idSrv);
		}      
	}

	/**
	 * Runs asynchronously with this activity as delegate. The result arrives in onTaskCompleteFS.
	 */
	private void carregarFicha(Integer idSrv) {


		FichaServicoTask task = new FichaServicoTask(this);
		task.execute(idSrv);

	}

	/**
	 * Requires onTaskCompleteFS to have set the menu list first, because the adapter and
	 * selectItem both read getMenuFicha.
	 */
	private void montarTela() {			


		// These lists were copied from the section 3 and section 1/2 options in onTaskCompleteFS,
		// so grouping only happens when those sections exist.
		if(fichaServico != null && fichaServico.getDocumentosFormularios() != null){
			Util.associarDocs(fichaServico);
			fichaServico.setListSolicSuperior(Util.agruparSolic(fichaServico.getSolicitantesCategorias()));

		}

		if(fichaServico != null && fichaServico.getCondicoesParaSolicitar() != null){
			fichaServico.setListCondicoesSuperior(Util.agruparCondicoes(fichaServico.getCondicoesParaSolicitar()));


		}

		mFichaServicoMenu = getResources().getStringArray(R.array.ficha_servico_array);
		// Both titles start as the service name. selectItem later overwrites mTitle through
		// setTitle, while mDrawerTitle keeps the name.
		mTitle = mDrawerTitle = nomeFichaServico;

		mDrawerList.setAdapter( new ArrayAdapter<MenuFicha>(this, R.layout.guia_drawer_ficha_servico, fichaServico.getMenuFicha()));
		mDrawerList.setOnItemClickListener(new DrawerItemClickListener());


		getActionBar().setDisplayHomeAsUpEnabled(true);

		// Position 0 is always the "Descrição" entry that onTaskCompleteFS inserts first.
		selectItem(0);    	

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// In the paternity recognition flow no generic menu is inflated, so the Início and Sair
		// actions are absent.
		if(!isReconhecimentoPaternidade) {
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.menu_generico, menu);
		}
		return true;
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		if(mDrawerToggle != null) mDrawerToggle.syncState();
	}

	public Usuario getUsuario(){    	
		return usuario;

	}
	public CidadaoEntity getCidadao(){    	
		return cidadao;

	}

	/* The click listner for ListView in the navigation drawer */
	private class DrawerItemClickListener implements ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			selectItem(position);

		}
	}

	/**
	 * Chooses the fragment by the entry's section code, not by its position. For example, if the
	 * record only has sections 3 and 6, the menu codes are [0, 3, 6], so position 2 gives code 6
	 * and an OndeSolicitarFragment.
	 */
	private void selectItem(int position) {
		// update the main content by replacing fragments
		Fragment fragment = null;
		MenuFicha opcao = fichaServico.getMenuFicha().get(position);

		switch (opcao.getCodigo()) {
		case 0:
			fragment = new DescricaoFragment();
			break;
		case 1:
			fragment = new QuandoSolicitarFragment();    			
			break;
		case 2:
			fragment = new CondicoesParaSolicitarFragment();
			break;
		case 3:
			fragment = new DocumentosFormulariosFragment();
			break;
		case 4:
			fragment = new QuantoOndeComoPagarFragment();
			break;
		case 5:
			fragment = new ConclusaoRetiradaFragment();
			break;
		case 6:
			fragment = new OndeSolicitarFragment();
			break;
		case 7:
			fragment = new OutrasInformacoesFragment();
			break;

		default:
			break;
		}

		Bundle args = new Bundle();
		args.putString("titulo_menu", opcao.getDescricao());
		args.putString("id_servico", idSrv.toString());
		fragment.setArguments(args);

		android.app.FragmentManager fm = getFragmentManager();
		// commitAllowingStateLoss lets the replace go through even after state was saved, such as
		// when a task finishes in the background. The transaction can then be lost on recreation.
		fm.beginTransaction().replace(R.id.content_frame, fragment).commitAllowingStateLoss();

		mDrawerList.setItemChecked(position, true);
		setTitle(mFichaServicoMenu[opcao.getCodigo()]);

		if(mDrawerLayout != null) mDrawerLayout.closeDrawer(mDrawerList);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// The toggle consumes the home icon click to open or close the drawer before the menu
		// actions are checked.
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}

		switch (item.getItemId()) {

		case R.id.btnMenuInicio:
			Util.retornarInicioGuia(this, getIntent().getBooleanExtra("isParentGuia", false), cidadao);
			return true;	

		case R.id.btnMenuSair:
			Util.logout(this, usuario);			
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		myOnSave(outState);
		
	}

	@Override
	public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
		super.onSaveInstanceState(outState, outPersistentState);
		myOnSave(outState);
	}

	/**
	 * Shared by both save overloads. Nothing is stored while no record is loaded, so a restore
	 * then reloads from the intent.
	 */
	private void myOnSave(Bundle outState){
		if(fichaServico != null){
			outState.putSerializable("fichaServico", fichaServico);
		}
	}
	/**
	 * Keeps mTitle in sync so closing the drawer restores the current section title. It adds the
	 * user name as subtitle only when a Usuario was passed.
	 */
	@Override
	public void setTitle(CharSequence title) {
		mTitle = title;
		getActionBar().setTitle(mTitle);
		if(usuario != null){
			getActionBar().setSubtitle(usuario.getNome());	
		}
	}

	public FichaServico getFichaServico(){

		return fichaServico;
	}

	@Override
	public void onTaskCompleteFS(FichaServico result) {

		this.fichaServico = result;

		if(fichaServico == null || fichaServico.getOpcoesMenu() == null){
			return;
		}

		ArrayList<MenuFicha> menuList = new ArrayList<MenuFicha>();

		MenuFicha menu = new MenuFicha();
		menu.setCodigo(0);
		menu.setDescricao("Descrição");
		menuList.add(menu);

		for(OpcoesMenu opc : fichaServico.getOpcoesMenu()){    			
			MenuFicha m = new MenuFicha();
			m.setCodigo(opc.getSecaoID());
			m.setDescricao(opc.getDescSecao());

			menuList.add(m);

			switch (opc.getSecaoID()) {
			// Section 1 also sets the conditions list. A later section 2 option overwrites it.
			case 1:  
				fichaServico.setQuandoSolicitar(opc.getQuandoSolicitar());    		      
				fichaServico.setCondicoesParaSolicitar(opc.getCondicoesParaSolicitar());
				break;
			case 2:	
				fichaServico.setCondicoesParaSolicitar(opc.getCondicoesParaSolicitar());								
				break;
			case 3:	
				fichaServico.setDocumentosFormularios(opc.getDocumentosFormularios());
				break;
			case 4: 
				fichaServico.setQuantoOndeComoPagar(opc.getQuantoOndeComoPagar());
				break;
			case 5: 
				fichaServico.setConclusaoRetirada(opc.getConclusaoRetirada());
				break;
			case 6: 
				fichaServico.setOndeSolicitar(opc.getOndeSolicitarPostos());

				break;    	             
			case 7: 
				fichaServico.setOutrasInformacoes(opc.getOutrasInformacoes());
				break;
			default:
				break;
			}
		}


		// The menu is stored on the record before the finishing check, so it survives into saved
		// state even if the screen is not built.
		fichaServico.setMenuFicha(menuList);    			

		// The async result can arrive after the activity started finishing, so views are not
		// touched then.
		if(isFinishingOrFinished()){
			return;
		}

		montarTela();

		// Opens the drawer so the user picks a section first. syncState updates the drawer
		// indicator.
		mDrawerLayout.openDrawer(mDrawerList);

		if(mDrawerToggle != null) mDrawerToggle.syncState();
	}

    /**
     * Back works as a double press. The first press opens the drawer, shows a toast and records
     * the time. A second press within 2000 ms leaves. Example: a press at 10000 followed by one at
     * 11500 gives 10000 + 2000 > 11500, so it leaves. A second press at 12500 shows the toast
     * again and resets the time.
     */
    @Override
    public void onBackPressed() {
        mDrawerLayout.openDrawer(mDrawerList);

        if (mBackPressed + TIME_INTERVAL > System.currentTimeMillis()) {
            if(isReconhecimentoPaternidade) {
                finish();
            }else {
                // Outside the paternity flow, back returns to the guide start instead of simply
                // finishing.
                Util.retornarInicioGuia(this, getIntent().getBooleanExtra("isParentGuia", false), cidadao);
            }
            return;
        } else {
            Toast.makeText(getBaseContext(), "Toque duas vezes para voltar ao menu inicial", Toast.LENGTH_SHORT).show();
            mBackPressed = System.currentTimeMillis();
        }
    }

	private void removerTodosAgendaLocal() {
		new AgendaDAO(this).deletarTodos();
	}

	/**
	 * Only the first agenda in the list is persisted.
	 */
	private void salvarAgendaLocal(List<Agenda> listaAgenda) {

		if (!listaAgenda.isEmpty()){
			new AgendaDAO(this).inserir(listaAgenda.get(0));	
		}

	}
	
	@Override
	public void onTaskComplete(ArrayList<Agenda> result) {

		if(result == null) {
			Toast.makeText(this, "Não foi possível conectar com o servidor. Verifique sua internet!", Toast.LENGTH_LONG).show();
		}else {
			if(!result.isEmpty()){
				removerTodosAgendaLocal();
				salvarAgendaLocal(result);
			}		
		}
		carregarFicha(idSrv);

	}
}
