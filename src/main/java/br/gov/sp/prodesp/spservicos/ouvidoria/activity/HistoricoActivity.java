/*
 * Lists the manifestações recorded for this device and opens the detail of the one the user taps.
 * HistoricoTask is started in onCreate with the device id, and onTaskComplete either binds the
 * list to HistoricoAdapter or shows an alert. Tapping a row sends that Historico to
 * DetalheHistoricoActivity as PARAM_HISTORICO. Back and Up both go through voltar.
 */
package br.gov.sp.prodesp.spservicos.ouvidoria.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import br.gov.sp.prodesp.spservicos.R;
import br.gov.sp.prodesp.spservicos.app.AbstractLifecycleStateActivity;
import br.gov.sp.prodesp.spservicos.ouvidoria.adapter.HistoricoAdapter;
import br.gov.sp.prodesp.spservicos.ouvidoria.model.Historico;
import br.gov.sp.prodesp.spservicos.ouvidoria.model.RetornoHistorico;
import br.gov.sp.prodesp.spservicos.ouvidoria.task.HistoricoDelegate;
import br.gov.sp.prodesp.spservicos.ouvidoria.task.HistoricoTask;
import br.gov.sp.prodesp.spservicos.ouvidoria.util.Alert;
import br.gov.sp.prodesp.spservicos.ouvidoria.util.Constantes;
import br.gov.sp.prodesp.spservicos.ouvidoria.util.OuvidoriaHelper;

import java.util.List;

public class HistoricoActivity  extends AbstractLifecycleStateActivity
                             implements HistoricoDelegate, AdapterView.OnItemClickListener {
	
	private ListView lvHistorico;
	
	/**
	 * OK closes the screen; used only when the history comes back empty.
	 */
	DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                finish();
                break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ouvidoria_historico);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));		
		
		lvHistorico = (ListView)findViewById(R.id.lvHistorico);	

		lvHistorico.setOnItemClickListener(this);
		
		HistoricoTask task = new HistoricoTask(	this, this);
		task.execute(OuvidoriaHelper.getImei(this));

	}
	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Historico item = (Historico)parent.getItemAtPosition(position);
		if(item != null){	    		
			Intent it = new Intent(this, DetalheHistoricoActivity.class);
			it.putExtra(Constantes.PARAM_HISTORICO, item);		
			startActivity(it);
		}

	}

	@Override
	public void onTaskComplete(RetornoHistorico result) {
		// A late task result is dropped once the screen is leaving, so no dialog opens on a dead
		// activity.
		if (isFinishingOrFinished()) {
			return;
		}
		if(result!=null){
			// A non-empty list wins even when a message is also present.
			if(result.getListManifestacao() != null && !result.getListManifestacao().isEmpty()){
				setAdapter(result.getListManifestacao());

			} else if(result.getMensagem()!=null && !result.getMensagem().isEmpty()){
				// A server message keeps the screen open, unlike the "no history" case, which
				// closes it on OK.
				Alert.mostrarDialogSimples(result.getMensagem(), this);
			}
			else{
				Alert.mostrarDialogSimples("Não existe histórico para exibição!", this, onClickListener); 
			}
		}
		else{
			// A null result means the lookup failed, and the screen stays open.
			Alert.mostrarDialogSimples("Não foi possível buscar o histórico de manifestações, tentar novamente mais tarde!", this); 
		}

	}

	private void setAdapter(List<Historico> listManifestacao){
		HistoricoAdapter adapter = new HistoricoAdapter(this, listManifestacao);
		lvHistorico.setAdapter(adapter);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				voltar();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		voltar();
	}
	
	private void voltar() {
		// aberta com a flag de sem histórico: abre a home antes de fechar
		if (getIntent().getExtras() != null
				&& getIntent().getExtras().get(Constantes.PARAM_INTENT_FLAG_NO_HISTORY) != null
				&& getIntent().getExtras().getBoolean(Constantes.PARAM_INTENT_FLAG_NO_HISTORY)) {

			Intent home = new Intent(this, HomeActivity.class);
			startActivity(home);
		}
		// The screen always closes, whether or not the home screen was opened first.
		finish();
	}
}
