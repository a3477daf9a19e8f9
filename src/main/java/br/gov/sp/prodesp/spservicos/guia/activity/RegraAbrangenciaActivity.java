/*
 * Walks the user through up to three scope criteria for a service branch, one screen per
 * criterion, and then hands the answers to the validation screen. On the first launch, the intent
 * carries idRamo. RegraAbrangenciaListarTask fetches the rule, onTaskComplete rebuilds its
 * criterion lists, and montarTela shows criterion 1. Each tap records the choice in regraParametro
 * and relaunches this activity with the rule, the next criterion and the parameters as extras, so
 * every step's state travels in the intent. When the next criterion arrives as NULO, onCreate
 * calls validarRegra instead of drawing a list.
 */
package br.gov.sp.prodesp.spservicos.guia.activity;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import br.gov.sp.prodesp.spservicos.R;
import br.gov.sp.prodesp.spservicos.app.AbstractLifecycleStateActivity;
import br.gov.sp.prodesp.spservicos.app.util.TipoCriterioEnum;
import br.gov.sp.prodesp.spservicos.app.util.Util;
import br.gov.sp.prodesp.spservicos.guia.adapter.RegraAbrangenciaAdapter;
import br.gov.sp.prodesp.spservicos.guia.model.RegraAbrangencia;
import br.gov.sp.prodesp.spservicos.guia.model.RegraAbrangenciaCriterio;
import br.gov.sp.prodesp.spservicos.guia.model.RegraParam;
import br.gov.sp.prodesp.spservicos.guia.model.RegrasAbrangencia;
import br.gov.sp.prodesp.spservicos.guia.task.AsyncTaskListener;
import br.gov.sp.prodesp.spservicos.guia.task.RegraAbrangenciaListarTask;
import br.gov.sp.prodesp.spservicos.login.model.CidadaoEntity;

import java.util.ArrayList;
import java.util.List;

public class RegraAbrangenciaActivity extends AbstractLifecycleStateActivity implements AsyncTaskListener<RegraAbrangencia>, SearchView.OnQueryTextListener{
	
	private RegraParam regraParametro;
	private ListView listViewCriterio1;
	private CidadaoEntity cidadao;
	private boolean isParentGuia;
	/**
	 * Criterion currently on screen; the click handler uses it to pick which of setParam1,
	 * setParam2 or setParam3 receives the tapped text.
	 */
	private TipoCriterioEnum criterioAtual;
	/**
	 * Criterion for the next screen. It arrives as the numCriterio extra, and montarTela
	 * overwrites it with the following level (or NULO) while the current list is shown.
	 */
	private TipoCriterioEnum tipoCriterio;
	/**
	 * Rule holding the three criterion lists. On a first launch it stays null until the list task
	 * finishes; on later steps it comes from the regraAbrangencia extra.
	 */
	private RegraAbrangencia regra = null;
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        setContentView(R.layout.guia_activity_regra_abrangencia);

        //mostrar icone AppTheme
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        setTitle("REGRAS:");  

        //obtem parâmetros
        Bundle extras =      getIntent().getExtras();
        
        this.regraParametro = (RegraParam) extras.getSerializable("regraParametro");
        if (regraParametro == null)
            this.regraParametro = new RegraParam();

        // getBoolean yields false when the extra is absent.
        isParentGuia = extras.getBoolean("isParentGuia");
        final Integer idRamo = (Integer) extras.getSerializable("idRamo");
        cidadao = (CidadaoEntity) extras.getSerializable("cidadao_key");
        this.regra = (RegraAbrangencia) extras.getSerializable("regraAbrangencia");
        this.tipoCriterio = (TipoCriterioEnum) extras.getSerializable("numCriterio");

        // Only the first step carries idRamo. The relaunch intent built in the click handler omits
        // it, so later steps take the second branch and reuse the rule passed along instead of
        // fetching it again.
        if (idRamo != null) {
            this.regraParametro.setIdRamo(idRamo);
            new RegraAbrangenciaListarTask(this).execute(idRamo);
        } else if (this.regra != null) {
            // NULO here means the previous step was the last criterion, so the answers are
            // complete and go to validation.
            if (!tipoCriterio.equals(TipoCriterioEnum.NULO))
                montarTela(this.tipoCriterio);
            else
                validarRegra();
        }
	}

    private void validarRegra() {
        Intent i = new Intent(this, RegraAbrangenciaValidarActivity.class);
        // Copies every extra of this step, including the rule, the parameters, cidadao_key and
        // intentServico. The parameters are then added again under regraParam, the key the
        // validation screen reads.
        i.putExtras(getIntent());
        i.putExtra("regraParam", this.regraParametro);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
   	 	getMenuInflater().inflate(R.menu.guia_menu_regra_abrangencia, menu);

        // Associate searchable configuration with the SearchView
        SearchManager searchManager =  (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchItem = menu.findItem(R.id.search);
        SearchView searchView = (SearchView) searchItem.getActionView();

        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));
        searchView.setOnQueryTextListener(this);

       return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.btnMenuInicio:
            case android.R.id.home: //back icon toolbar
                Util.retornarInicioGuia(this, isParentGuia, cidadao);
                return true;

            case R.id.btnMenuSair:
                Util.logout(this, null);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
	
	private void montarTela(TipoCriterioEnum tipoCriterio) {
        // Saved before the switch below replaces tipoCriterio with the next level, because the
        // click handler needs the level that is being shown.
        criterioAtual = tipoCriterio;

        TextView lblQuestao1 = (TextView) findViewById(R.id.lblRegraQuestao1);
        TextView lblPergunta1 = (TextView) findViewById(R.id.lblRegraPergunta1);

        // The question text and all criterion labels come from the first entry of
        // getRegrasAbrangencia, so that list must not be empty.
        lblQuestao1.setText(this.regra.getRegrasAbrangencia().get(0).getRegPergunta());

        List<RegraAbrangenciaCriterio> crit = null;
		switch (tipoCriterio) {
            case CRITERIO_1:
                lblPergunta1.setText(this.regra.getRegrasAbrangencia().get(0).getRegCriterio1RotuloWeb());
                crit = this.regra.getCriterios1();

                // A next level exists only if its list has entries and its first entry's site text
                // is not empty. Lists built by onTaskComplete start with Outro(a), so a populated
                // list passes and an absent one is empty. Example: with criteria 1 and 2 present
                // and 3 absent, screen 1 sets CRITERIO_2 and screen 2 sets NULO.
                if ((this.regra.getCriterios2().size() > 0) && !this.regra.getCriterios2().get(0).getCriterioSite().equals(""))
                    this.tipoCriterio = TipoCriterioEnum.CRITERIO_2;
                else
                    this.tipoCriterio = TipoCriterioEnum.NULO;
                break;
            case CRITERIO_2:
                lblPergunta1.setText(this.regra.getRegrasAbrangencia().get(0).getRegCriterio2RotuloWeb());
                crit = this.regra.getCriterios2();

                if ((this.regra.getCriterios3().size() > 0) && !this.regra.getCriterios3().get(0).getCriterioSite().equals(""))
                    this.tipoCriterio = TipoCriterioEnum.CRITERIO_3;
                else
                    this.tipoCriterio = TipoCriterioEnum.NULO;
                break;
            case CRITERIO_3:
                lblPergunta1.setText(this.regra.getRegrasAbrangencia().get(0).getRegCriterio3RotuloWeb());
                crit = this.regra.getCriterios3();
                // Criterion 3 is the last level, so the step after it is always validation.
                this.tipoCriterio = TipoCriterioEnum.NULO;
                break;
        }
		
		List<String> listStr1 = new ArrayList<String>();
		if (crit != null) {
			for (RegraAbrangenciaCriterio regraCriterio : crit)
				listStr1.add(regraCriterio.getCriterioSite());
		}
		
		listViewCriterio1 = (ListView) findViewById(R.id.listViewRegraCriterio1);
		listViewCriterio1.setAdapter(new RegraAbrangenciaAdapter(this, listStr1));
		// Enables the text filter that onQueryTextChange drives from the search box.
		listViewCriterio1.setTextFilterEnabled(true);

		listViewCriterio1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        @Override
	        public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
	        	// The tapped row's text becomes the parameter value; choosing the Outro(a) row
	        	// stores that literal text.
	        	String itemCriterio = (String) listViewCriterio1.getItemAtPosition(position);
               switch (criterioAtual) {
                   case CRITERIO_1:
                       regraParametro.setParam1(itemCriterio);
                       break;
                   case CRITERIO_2:
                       regraParametro.setParam2(itemCriterio);
                       break;
                   case CRITERIO_3:
                       regraParametro.setParam3(itemCriterio);
                       break;
                   default:
                       break;
               }

               // reabre esta activity com o próximo critério
               Intent intent = new Intent(view.getContext(), RegraAbrangenciaActivity.class);
               intent.putExtra("regraAbrangencia", regra);
               // Carries the already advanced tipoCriterio, so the new instance shows the next
               // level or, on NULO, goes to validation.
               intent.putExtra("numCriterio", RegraAbrangenciaActivity.this.tipoCriterio);
               intent.putExtra("regraParametro", regraParametro);
               intent.putExtra("isParentGuia", isParentGuia);
               intent.putExtra("cidadao_key", cidadao);
               // intentServico is forwarded unchanged through every step, so validarRegra, which
               // copies all extras, passes it on.
               intent.putExtra("intentServico", getIntent().getSerializableExtra("intentServico"));
               intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
               startActivity(intent);
	        }
	    });
	}

	@Override
	public void onTaskComplete(RegraAbrangencia regra) {
		// A null result leaves the screen empty: no list is built and montarTela is never called.
		if( regra == null ) return;
		
		// Builds a fresh rule rather than editing the fetched one, so that each criterion list can
		// get an Outro(a) entry placed first.
		this.regra = new RegraAbrangencia();
		
		this.regra.setCriterios1(new ArrayList<RegraAbrangenciaCriterio>());
		this.regra.setCriterios2(new ArrayList<RegraAbrangenciaCriterio>());
		this.regra.setCriterios3(new ArrayList<RegraAbrangenciaCriterio>());
		
		// A list is copied only when it is non-empty and its first site text is non-empty;
		// otherwise it stays empty, which montarTela reads as no such criterion. Example: a
		// fetched list [A, B] becomes [Outro(a), A, B], and a fetched [] stays [].
		if (regra.getCriterios1().size() > 0 && !regra.getCriterios1().get(0).getCriterioSite().equals("")) {
	        RegraAbrangenciaCriterio criterioOutro = new RegraAbrangenciaCriterio();
	        criterioOutro.setCriterioSite("Outro(a)");
	        this.regra.getCriterios1().add(criterioOutro);
	        this.regra.getCriterios1().addAll(regra.getCriterios1());
		}
		
		if (regra.getCriterios2().size() > 0 && !regra.getCriterios2().get(0).getCriterioSite().equals("")) {
	        RegraAbrangenciaCriterio criterioOutro = new RegraAbrangenciaCriterio();
	        criterioOutro.setCriterioSite("Outro(a)");
	        this.regra.getCriterios2().add(criterioOutro);
	        this.regra.getCriterios2().addAll(regra.getCriterios2());
		}

		if (regra.getCriterios3().size() > 0 && !regra.getCriterios3().get(0).getCriterioSite().equals("")) {
	        RegraAbrangenciaCriterio criterioOutro = new RegraAbrangenciaCriterio();
	        criterioOutro.setCriterioSite("Outro(a)");
	        this.regra.getCriterios3().add(criterioOutro);
	        this.regra.getCriterios3().addAll(regra.getCriterios3());
		}

		this.regra.setErro(regra.getErro());
		this.regra.setMsgErro(regra.getMsgErro());
		
		this.regra.setRegrasAbrangencia(regra.getRegrasAbrangencia());

		// The first rule's message is stored in the parameters so the validation screen can show
		// it when no service point matches.
		regraParametro.setMsgErro(this.regra.getRegrasAbrangencia().get(0).getRegMensagem());
		
    	//monta a tela para o primeiro critério
    	if (!isFinishingOrFinished())
    		montarTela(TipoCriterioEnum.CRITERIO_1);
	}

    @Override
    public boolean onQueryTextChange(String newText) {
        // Empty text clears the filter so the full list returns; any other text narrows the
        // criterion list through the list's text filter. Before a list is shown there is nothing
        // to filter.
        if (listViewCriterio1 == null) {
            return true;
        }
        if (newText.isEmpty()) {
            listViewCriterio1.clearTextFilter();
        } else {
            listViewCriterio1.setFilterText(newText);
        }
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning true consumes the submit, so the search box does not fire a search intent and
        // only the live filter applies.
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back leaves the whole criteria flow for the guide home instead of returning to the
        // previous criterion step.
        Util.retornarInicioGuia(this, isParentGuia, cidadao);
    }
}
