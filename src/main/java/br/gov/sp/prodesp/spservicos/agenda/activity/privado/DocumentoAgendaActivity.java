/*
 * Builds the document list for one appointment's service from a guide sheet or from the guide
 * trees of that service. When the caller marks the id as a sheet, a FichaServicoAgendaTask fetches
 * it directly and onTaskCompleteFS renders its sections. Otherwise the bundled guia_agenda.json
 * asset is scanned for the service's trees. A single tree either loads a summary sheet or opens
 * that tree's branch screen. Several trees are fetched one after another by RamoTask, chained
 * through onTaskComplete, and their labels are listed. Fields such as contArvore, idArvore,
 * listArvore and posicaoRamoPesquisado carry state between onCreate, the item click handler and
 * these callbacks.
 */
package br.gov.sp.prodesp.spservicos.agenda.activity.privado;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import br.gov.sp.prodesp.spservicos.R;
import br.gov.sp.prodesp.spservicos.agenda.adapter.DocumentosAgendaAdapter;
import br.gov.sp.prodesp.spservicos.agenda.model.RamoGenerico;
import br.gov.sp.prodesp.spservicos.agenda.util.AgendamentoHelper;
import br.gov.sp.prodesp.spservicos.app.AbstractLifecycleStateActivity;
import br.gov.sp.prodesp.spservicos.app.util.Constantes;
import br.gov.sp.prodesp.spservicos.app.util.Util;
import br.gov.sp.prodesp.spservicos.guia.activity.FichaServicoGuiaActivity;
import br.gov.sp.prodesp.spservicos.guia.activity.RamoGuiaActivity;
import br.gov.sp.prodesp.spservicos.guia.model.FichaServico;
import br.gov.sp.prodesp.spservicos.guia.model.OpcoesMenu;
import br.gov.sp.prodesp.spservicos.guia.model.Ramo;
import br.gov.sp.prodesp.spservicos.guia.model.ficha.CondicaoParaSolicitar;
import br.gov.sp.prodesp.spservicos.guia.model.ficha.DocumentoFormulario;
import br.gov.sp.prodesp.spservicos.guia.model.ficha.MenuFicha;
import br.gov.sp.prodesp.spservicos.guia.task.AsyncTaskListener;
import br.gov.sp.prodesp.spservicos.guia.task.FichaServicoAgendaDelegate;
import br.gov.sp.prodesp.spservicos.guia.task.FichaServicoAgendaTask;
import br.gov.sp.prodesp.spservicos.guia.task.FichaServicoDelegate;
import br.gov.sp.prodesp.spservicos.guia.task.RamoTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONTokener;

public class DocumentoAgendaActivity extends AbstractLifecycleStateActivity implements FichaServicoAgendaDelegate, FichaServicoDelegate, AsyncTaskListener<List<Ramo>>{

	private ListView listViewDocAgenda;
	/**
	 * Either a guide sheet id or a service id, depending on fichaGuia; 0 when no extras arrive.
	 */
	private Integer idServico;
	/**
	 * Sheet code and path pairs from the matched JSON entry; onTaskComplete reads the first CODIGO
	 * when a tree returns no branches.
	 */
	private ArrayList<HashMap<String, String>> mylistAgenda = new ArrayList<HashMap<String, String>>();
	private List<Ramo> ramos = null;
	private Integer idArvore;
	/**
	 * Tree ids of the matched service in file order; posicaoRamoPesquisado indexes into it while
	 * the trees are fetched one by one.
	 */
	private List<Integer> listArvore = new ArrayList<Integer>();
	private boolean fichaGuia;
	private boolean isFichaResumida;
	/**
	 * Number of trees found for the service. The value 1 also routes onTaskComplete to open the
	 * branch screen directly, which the item click handler relies on by setting it.
	 */
	private Integer contArvore = Integer.valueOf(0);
	private ProgressDialog progress;
	private List<Ramo> listRamo;
	/**
	 * One entry per listed row, in the same order as the adapter built at the end of
	 * onTaskComplete, so a click position maps straight to an entry.
	 */
	private List<RamoGenerico> listRamosGenericos;
	private int posicaoRamoPesquisado;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.agenda_privado_activity_documento);
		setTitle("Documentos");
		
		listViewDocAgenda = (ListView) findViewById(R.id.listViewDocsAgenda);
        
		Bundle extras = getIntent().getExtras();
        idServico = 0;
        if (extras != null) {
            idServico = extras.getInt("intentServico");
            fichaGuia = extras.getBoolean("fichaGuia");
        }
        
        // A true flag means idServico already holds a sheet id, so the JSON guide is skipped.
        if(fichaGuia){
        	new FichaServicoAgendaTask(this).execute(idServico);
        } else {
        	carregaGuia();
        	// With exactly one tree, a summary sheet goes straight to the sheet task; otherwise
        	// that tree's branches are fetched.
        	if (contArvore == 1){
	        	if (isFichaResumida) {
	                FichaServicoAgendaTask task = new FichaServicoAgendaTask(this);
	                task.execute(idServico);
	            } else {
	            	createAndShowProgressDialogRamoTask();
	                new RamoTask(this,progress).execute(idArvore);
	            }
	        } else {
	        	posicaoRamoPesquisado = 0;
	        	
	        	// No matching entry in the JSON leaves listArvore empty and contArvore 0, so the
	        	// service id is fetched as a sheet instead.
	        	if (listArvore.size() == 0) {
	                new FichaServicoAgendaTask(this).execute(idServico);
	        	} else {
	        		createAndShowProgressDialogRamoTask();
                     // inicia a primeira interação da busca dos nomes filhos das árvores, após gravando no listViewDocAgenda na chamada do método
	        		new RamoTask(this,progress).execute(listArvore.get(0)); // inicia a busca
				}
	        }
        }
		
        listViewDocAgenda.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
				// Only the vehicle service reads children from the branch itself, because
				// onTaskComplete stores that service as a single entry whose filhos flag is false.
				boolean isServicoVeiculos = idServico.equals(Constantes.ID_AGENDA_SERVICO_VEICULOS);
				RamoGenerico ramoGenerico = listRamosGenericos.get(position);
				boolean possuiFilhos  = isServicoVeiculos ? (ramoGenerico.getRamo().getFilhos() != null && ramoGenerico.getRamo().getFilhos().size() > 0) : ramoGenerico.isFilhos();
                if(possuiFilhos){
                      Intent intent = new Intent(DocumentoAgendaActivity.this, RamoGuiaActivity.class);
                      intent.putExtra("intentRamoPai", ramoGenerico.getRamo());
                      intent.putExtra("apenasAgenda", false);
                      intent.putExtra("documentoAgenda",true);
                      startActivity(intent);
                } else {
                      // A leaf entry is fetched as its own tree. Setting contArvore to 1 makes
                      // onTaskComplete open the branch screen for idArvore, and no progress dialog
                      // is passed here.
                      idArvore = ramoGenerico.getArvoreId();
                      new RamoTask(DocumentoAgendaActivity.this).execute(ramoGenerico.getArvoreId());
                      contArvore = 1;
                }
			}
        });       
        
		// These lists are created here and filled by the RamoTask callbacks.
		listRamo = new ArrayList<Ramo>();
		listRamosGenericos = new ArrayList<RamoGenerico>();
	}

	private void createAndShowProgressDialogRamoTask() {
		// Non-cancelable spinner shared with the chained RamoTask calls; onTaskComplete dismisses
		// it.
		progress = new ProgressDialog(this);
		progress.setMessage("Aguarde");
		progress.setIndeterminate(true);
		progress.setCancelable(false);
		progress.show();
	}
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_generico_agenda, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The settings item is consumed with no action.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

	@Override
	public void onTaskCompleteFS(FichaServico ficha) {
		// A null sheet leaves the screen unchanged.
		if(ficha == null) {
			return;
		}
		
		// Preenche ficha conforme secao
        if (ficha.getOpcoesMenu() != null)
            for (OpcoesMenu op : ficha.getOpcoesMenu()) {
                MenuFicha mnfc = new MenuFicha();
                mnfc.setCodigo(op.getSecaoID());
                mnfc.setDescricao(op.getDescSecao());
                // Copies each menu section into the matching sheet field by section id 1 to 7;
                // other ids are ignored.
                switch (op.getSecaoID()) {
                    case 1:
                        ficha.setQuandoSolicitar(op.getQuandoSolicitar());
                        break;
                    case 2:
                        ficha.setCondicoesParaSolicitar(op.getCondicoesParaSolicitar());
                        break;
                    case 3:
                        ficha.setDocumentosFormularios(op.getDocumentosFormularios());
                        break;
                    case 4:
                        ficha.setQuantoOndeComoPagar(op.getQuantoOndeComoPagar());
                        break;
                    case 5:
                        ficha.setConclusaoRetirada(op.getConclusaoRetirada());
                        break;
                    case 6:
                        ficha.setOndeSolicitar(op.getOndeSolicitarPostos());
                        break;
                    case 7:
                        ficha.setOutrasInformacoes(op.getOutrasInformacoes());
                        break;
                }
            }

        if (ficha.getDocumentosFormularios() != null) { // associa docs
            // Documents are linked and requesters grouped only when the documents section exists;
            // conditions are grouped separately.
            Util.associarDocs(ficha);

            ficha.setListSolicSuperior(Util.agruparSolic(ficha.getSolicitantesCategorias()));
        }

        if (ficha.getCondicoesParaSolicitar() != null) {
            ficha.setListCondicoesSuperior(Util.agruparCondicoes(ficha.getCondicoesParaSolicitar()));
        }

        // The sheet is still prepared above, but nothing is drawn once the activity is finishing.
        if (isFinishingOrFinished()) {
            return;
        }
		montarTela(ficha);
	}

	
	private void montarTela(FichaServico fs){
		// Each row is {title, text, flag}, with "0" for section headers and "1" for detail rows,
		// as handed to DocumentosAgendaAdapter.
		List<String[]> rows = new ArrayList<String[]>();
		   
		// cabeçalho
		rows.add(new String[] {"Para este atendimento, levar", "","0"});
		
		// corpo (docs)
		if(fs.getDocumentosFormularios() != null)
			for (DocumentoFormulario efi : fs.getDocumentosFormularios()) {
				rows.add(new String[] {efi.getDocNome(),efi.getObs(),"1"});
			}
		
		// quanto custa
		if(fs.getQuantoOndeComoPagar() != null){
			rows.add(new String[] {"Valor da taxa de serviço","","0"});
			
			// A fee row is added only when at least one HTML text is non-empty. A PagNaoHa of
			// exactly "False" shows the payment text; any other value shows the exemption text.
			if(!fs.getQuantoOndeComoPagar().getPagInfHTML().equals("") || !fs.getQuantoOndeComoPagar().getPagCasosIsenHTML().equals("")){
				if(fs.getQuantoOndeComoPagar().getPagNaoHa().equals("False"))
					rows.add(new String[] {"",fs.getQuantoOndeComoPagar().getPagInfHTML(),"1"});		
				else
					rows.add(new String[] {"",fs.getQuantoOndeComoPagar().getPagCasosIsenHTML(),"1"});
			}
		}
		
		// cidadao deve saber
		if(fs.getCondicoesParaSolicitar() != null){
			rows.add(new String[] {"Importante","","0"});
			
			for (CondicaoParaSolicitar efi : fs.getCondicoesParaSolicitar()) {
				rows.add(new String[] {"",efi.getPreDesc(),"1"});
			}
			
			/**
			 * servicos com protocolo de RG recebem o link do formulario de autorizacao
			 */
			if(AgendamentoHelper.verificaServicosComProtocoloRG(idServico)){
				// This link text must stay identical to the string compared in the click handler
				// below, or the tap will no longer open the form.
				rows.add(new String[] {"","<a href=\"\">Obtenha aqui o formulário de autorização para menores de 16 anos</a>","1"});
			}
		}
		
		DocumentosAgendaAdapter adapter = new DocumentosAgendaAdapter(this, rows);
	    listViewDocAgenda.setAdapter(adapter);
	    
	    // Replaces the branch click listener set in onCreate, so once a sheet is shown, taps only
	    // react to the form link row.
	    listViewDocAgenda.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
				
				String[] row = (String[]) arg0.getItemAtPosition(position);
				String text = row[1];
				if(text.equals("<a href=\"\">Obtenha aqui o formulário de autorização para menores de 16 anos</a>")){
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.poupatempo.sp.gov.br/wps/wcm/connect/8a20e79c-31b1-4524-87ce-64d6ce204290/Autoriza%C3%A7%C3%A3o+Menor+16+anos+IIRGD_site+%282%29.pdf?MOD=AJPERES"));
					startActivity(browserIntent);
				}
					
			}
        });
	}
	
	
	 private void carregaGuia() {
	        // Clearing only mylistAgenda; listArvore keeps earlier ids, but onCreate calls this
	        // once.
	        mylistAgenda.clear();

	        try {

	            JSONTokener tokener = new JSONTokener(readGuiaAgenda());

	            JSONArray listAgenda = (JSONArray) tokener.nextValue();

	            // Loop para varrer o Json Array e transforma-lo num ArrayList para popular a lista
	            for (int i = 0; i < listAgenda.length(); i++) {

	                // Compared with equals against the Integer idServico, so only an entry whose
	                // identifier parses as that same integer matches.
	                if (listAgenda.getJSONObject(i).get("identificador").equals(idServico)) {
	                    isFichaResumida = listAgenda.getJSONObject(i).getBoolean("idFichaResumida");

	                    JSONArray lisArvore = listAgenda.getJSONObject(i).getJSONArray("arvore");
	                    for (int x = 0; x < lisArvore.length(); x++) {
	                    	// After the loop, idArvore holds the last tree's id, which is the only
	                    	// one when contArvore is 1.
	                    	idArvore = lisArvore.getJSONObject(x).getInt("id");
	                    	listArvore.add(lisArvore.getJSONObject(x).getInt("id"));
	                        // Reassigned on every pass with the same length, so it ends as the
	                        // tree count of the last matching entry.
	                        contArvore = lisArvore.length();
	                        
	                        JSONArray listRamo = lisArvore.getJSONObject(x).getJSONArray("ramo");
	                        for (int y = 0; y < listRamo.length(); y++) {
	                            HashMap<String, String> h = new HashMap<String, String>();
	                            h.put("CODIGO", listRamo.getJSONObject(y).get("idFicha").toString()); // preenche codigo em caso de unica ficha
	                            h.put("DESCRICAO", listRamo.getJSONObject(y).get("caminhoFicha").toString()); // preenche descricao em caso de unica ficha
	                            mylistAgenda.add(h);
	                        }
	                    }
	                }
	            }
	        } catch (Exception e) {
	            Log.d("Exception", "" + e);
	        }
	    }

	    /**
	     * Reads the asset line by line without separators, which leaves the JSON text intact for
	     * JSONTokener.
	     */
	    private String readGuiaAgenda() {
	        StringBuilder contents = new StringBuilder();
	        BufferedReader input = null;
	        try {
	            input = new BufferedReader(
	                    new InputStreamReader(getAssets().open("guia_agenda.json"), getString(R.string.utf8)));
	            String line;
	            while ((line = input.readLine()) != null) {
	                contents.append(line);
	            }
	        } catch (IOException ex) {
	            ex.printStackTrace();
	        } finally {
	            try {
	                input.close();
	            } catch (IOException e) {
	                e.printStackTrace();
	            }
	        }
	        return contents.toString();
	    }
	 
	    @Override
		public void onTaskComplete(List<Ramo> result) {
			ramos = result;
			// The spinner closes now only for an empty result or a single tree; during a
			// multi-tree chain it stays up until the last tree is done.
			if (progress != null && progress.isShowing() && (ramos == null || ramos.isEmpty() || contArvore == 1)) progress.dismiss();
			// No branches for the tree means the service is shown as a sheet, using the first
			// sheet code from the JSON, so mylistAgenda must not be empty here.
			if(ramos == null || ramos.size() <= 0){
				Intent intent = new Intent(this, FichaServicoGuiaActivity.class);
		    	intent.putExtra("intentServico", Integer.parseInt(mylistAgenda.get(0).get("CODIGO")));
		    	intent.putExtra("identificador", idServico);
		    	intent.putExtra("agendamento", true);
		        startActivity(intent);
			} else
	            if (contArvore == 1){
	            	Intent intent = new Intent(this, RamoGuiaActivity.class);
	        		intent.putExtra("idArvore", idArvore);
	        		intent.putExtra("intentRamoPai", ramos.get(0));
	        		intent.putExtra("apenasAgenda", false);
		            intent.putExtra("documentoAgenda",true);
	        		startActivity(intent);
		            } else {

		            // o servico 35 e sempre listado como ramo unico, mesmo com filhos
		                if (!(ramos.get(0).getFilhos() == null || ramos.get(0).getFilhos().isEmpty()) &&
		                            idServico != Constantes.ID_AGENDA_SERVICO_VEICULOS) {
	                        for (int i = 0; i < ramos.get(0).getFilhos().size(); i++) {
	                        	RamoGenerico ramoGenerico = new RamoGenerico();
	                        	ramoGenerico.setArvoreId(listArvore.get(posicaoRamoPesquisado));
	                        	ramoGenerico.setRamo(ramos.get(0).getFilhos().get(i));
	                        	ramoGenerico.setFilhos(true);
	                        	listRamosGenericos.add(ramoGenerico);
	                        }
	                    } else {
		                RamoGenerico ramoGenerico = new RamoGenerico();
		                ramoGenerico.setArvoreId(listArvore.get(posicaoRamoPesquisado));
		                ramoGenerico.setRamo(ramos.get(0));
		                ramoGenerico.setFilhos(false);
		                listRamosGenericos.add(ramoGenerico);
	                }

			    	listRamo.add(ramos.get(0));

			    	// Chama a próxima árvore
			    	if(++posicaoRamoPesquisado < contArvore) {
			    		new RamoTask(this,progress).execute(listArvore.get(posicaoRamoPesquisado)); // inicia a busca das árvores
			    		return;

                    } else {
                        // Row labels are the branch labels in the order collected, matching
                        // listRamosGenericos positions for the click handler.
                        List<String> nomeFilhos = new ArrayList<String>();
                        for (int j = 0; j < listRamosGenericos.size(); j++) {
                        	nomeFilhos.add(listRamosGenericos.get(j).getRamo().getRotulo());
                        }
                        
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, nomeFilhos);
                        listViewDocAgenda.setAdapter(adapter);
		    	}

			    // Reached only after the last tree, where progress was created in onCreate.
			    if(progress.isShowing()){
		    		progress.dismiss();
		    	}
	    }
	}
}
