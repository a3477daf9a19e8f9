/*
 * Shows one manifestação from the history: the question as text and the answer as HTML. It reads
 * the Historico passed in the intent, and only when it has a protocol number it fetches the detail
 * with HistoricoDetalheTask. onTaskComplete then fills the screen with the Historico from the
 * reply. Without a protocol number an alert appears, and its OK closes the screen.
 */
package br.gov.sp.prodesp.spservicos.ouvidoria.activity;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import br.gov.sp.prodesp.spservicos.R;
import br.gov.sp.prodesp.spservicos.app.AbstractLifecycleStateActivity;
import br.gov.sp.prodesp.spservicos.ouvidoria.model.Historico;
import br.gov.sp.prodesp.spservicos.ouvidoria.model.RetornoHistoricoDetalhe;
import br.gov.sp.prodesp.spservicos.ouvidoria.task.HistoricoDetalheDelegate;
import br.gov.sp.prodesp.spservicos.ouvidoria.task.HistoricoDetalheTask;
import br.gov.sp.prodesp.spservicos.ouvidoria.util.Alert;
import br.gov.sp.prodesp.spservicos.ouvidoria.util.Constantes;

public class DetalheHistoricoActivity   extends AbstractLifecycleStateActivity
                                     implements HistoricoDetalheDelegate{

	private TextView txtPergunta;
	private WebView wvResposta;
	private Historico historico;

	DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			switch (which){
			case DialogInterface.BUTTON_POSITIVE:
				// sem número de protocolo não há o que buscar: fecha a tela
				finish();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_historico_detalhe);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
		
		txtPergunta = (TextView) findViewById(R.id.txtPergunta);
		wvResposta = (WebView) findViewById(R.id.wvResposta);

		recuperarParametros();
	}
	
	/**
	 * Recupera os dados da tela anterior
	 */
	private void recuperarParametros() {
		if (getIntent().getExtras() != null){
			if(getIntent().getExtras().get(Constantes.PARAM_HISTORICO) != null){
				// Only the protocol number of this parcel is used; the text shown comes from the
				// fetched detail.
				historico = (Historico) getIntent().getExtras().getParcelable(Constantes.PARAM_HISTORICO);
			}
		}

		if(historico != null && historico.getNumeroProtocolo()!= null && !historico.getNumeroProtocolo().isEmpty()){
			HistoricoDetalheTask task = new HistoricoDetalheTask(	this, this);
			task.execute(historico.getNumeroProtocolo());
		}else{
			Alert.mostrarDialogSimples("Número do protocolo inválido, favor verificar", this, onClickListener); 
		}
	}

	@Override
	public void onTaskComplete(RetornoHistoricoDetalhe result) {

		// A null result leaves the question and answer views empty.
		if(result!=null){
			carregarInformacoes(result.getHistorico());

		}
	}

	private void carregarInformacoes(Historico historico) {
		// The parameter hides the historico field, so the screen shows the fetched copy and not
		// the one from the intent.
		txtPergunta.setText(historico.getDescricao()==null? "Sem assunto" : historico.getDescricao());

		WebSettings webSettings = wvResposta.getSettings();
		// The answer HTML is shown with JavaScript turned off.
		webSettings.setJavaScriptEnabled(false);
		// loadDataWithBaseURL takes the HTML as is; loadData would read '#' and '%' in it as URL syntax.
		wvResposta.loadDataWithBaseURL(null, historico.getResposta()==null ? "Sem resposta" : historico.getResposta(), "text/html", "UTF-8", null);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
