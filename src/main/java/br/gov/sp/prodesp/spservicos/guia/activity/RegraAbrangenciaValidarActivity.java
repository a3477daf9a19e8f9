/*
 * Sends the branch id and up to three chosen criterion values to RegraAbrangenciaValidarTask, then
 * shows the service points that match. onCreate reads the regraParam extra filled by the criteria
 * screens and starts the task. onTaskComplete either shows the stored error message or lists the
 * points and keeps them as OndeSolicitar entries. btnAvancarAct then passes that list, with all
 * incoming extras, to FichaServicoGuiaActivity.
 */
package br.gov.sp.prodesp.spservicos.guia.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import br.gov.sp.prodesp.spservicos.R;
import br.gov.sp.prodesp.spservicos.app.AbstractLifecycleStateActivity;
import br.gov.sp.prodesp.spservicos.app.util.Util;
import br.gov.sp.prodesp.spservicos.guia.model.Posto;
import br.gov.sp.prodesp.spservicos.guia.model.RegraAbrangenciaResultado;
import br.gov.sp.prodesp.spservicos.guia.model.RegraAbrangenciaResultados;
import br.gov.sp.prodesp.spservicos.guia.model.RegraParam;
import br.gov.sp.prodesp.spservicos.guia.model.ficha.OndeSolicitar;
import br.gov.sp.prodesp.spservicos.guia.task.AsyncTaskListener;
import br.gov.sp.prodesp.spservicos.guia.task.RegraAbrangenciaValidarTask;
import br.gov.sp.prodesp.spservicos.login.model.CidadaoEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RegraAbrangenciaValidarActivity extends AbstractLifecycleStateActivity implements AsyncTaskListener<RegraAbrangenciaResultado>{

	private CidadaoEntity cidadao;
	private boolean isParentGuia;
	/**
	 * Assigned only by a successful onTaskComplete and null until then; btnAvancarAct forwards
	 * whatever it holds.
	 */
	private List<OndeSolicitar> postosRegraAbrangencia;
	private RegraParam regraParam;
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.guia_activity_regra_abrangencia_validar);
        //mostrar icone AppTheme
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
    	setTitle("Validação:");
    	    	
    	cidadao = (CidadaoEntity) getIntent().getSerializableExtra("cidadao_key");
        isParentGuia = getIntent().getBooleanExtra("isParentGuia", false);

        // regraParam is the key added by validarRegra on the criteria screen, and the task call
        // below needs its idRamo set. Criteria that were never asked leave their param as it was
        // and it is passed on as is.
        regraParam = (RegraParam) getIntent().getSerializableExtra("regraParam");
        
        //envia dados para validar ondeSolicitar
        new RegraAbrangenciaValidarTask(this).execute(
                this.regraParam.getIdRamo().toString(), 
                this.regraParam.getParam1(), 
                this.regraParam.getParam2(), 
                this.regraParam.getParam3());
    }
   
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
    	 getMenuInflater().inflate(R.menu.menu_generico, menu);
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

    public void btnAvancarAct(View v) {
        Intent i = new Intent(this, FichaServicoGuiaActivity.class);
        i.putExtras(getIntent());
        // The cast selects the Serializable overload of putExtra; the list assigned in
        // onTaskComplete is an ArrayList.
        i.putExtra("postosRegraAbrangencia", (Serializable)(this.postosRegraAbrangencia));
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        // Finishing removes this screen from the back stack, so leaving the service sheet does not
        // return to the validation result.
        finish();
    }

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
    	// The hardware back key is handled here and consumed by returning true. It reopens the
    	// guide home with this screen's extras and CLEAR_TOP.
    	if((keyCode ==  KeyEvent.KEYCODE_BACK)) {
            Intent i = new Intent(this, HomeGuiaActivity.class);
			i.putExtras(getIntent());
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
    		return true;
    	}
    	return super.onKeyDown(keyCode, event);
    }

	@Override
	public void onTaskComplete(RegraAbrangenciaResultado resultado) {
		ListView listViewResultado =  (ListView) findViewById(R.id.listViewResultadoRegra);
		TextView textViewErro = (TextView) findViewById(R.id.textViewRegraErro);
		View relativeLayoutRegra = findViewById(R.id.relativeLayoutRegra);
		
		// No result, or a first result whose critID is 0, counts as no match. The message shown is
		// the getRegMensagem text stored by the criteria screen, and the get(0) call assumes at
		// least one result.
		if (resultado == null || resultado.getResultados().get(0).getCritID() == 0) {
			textViewErro.setText(regraParam.getMsgErro());
			textViewErro.setVisibility(View.VISIBLE);
			relativeLayoutRegra.setVisibility(View.GONE);
			return;
		}
		
		List<String> listStr1 = new ArrayList<String>();
		List<OndeSolicitar> ondeSolicitarList = new ArrayList<OndeSolicitar>();

		// Each service point yields a display name for the list and an OndeSolicitar with the same
		// id and name, in the same order.
		for (Posto posto : resultado.getPostos()) {
            listStr1.add(posto.getPostNome());
            OndeSolicitar ondeSolicitar = new OndeSolicitar();
            ondeSolicitar.setPostoID(posto.getPostID());
            ondeSolicitar.setPostNome(posto.getPostNome());
            ondeSolicitarList.add(ondeSolicitar);
		}
		this.postosRegraAbrangencia = ondeSolicitarList;
		listViewResultado.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, listStr1));
		textViewErro.setVisibility(View.GONE);
		relativeLayoutRegra.setVisibility(View.VISIBLE);
		
	}
	
	@Override
    public void onBackPressed() {
		// Back returns to the guide home through the shared helper, as the home and up menu items
		// do.
		Util.retornarInicioGuia(this, isParentGuia, cidadao);
    }
}
