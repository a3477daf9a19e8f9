package br.gov.sp.prodesp.spservicos.achadosperdidos.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import br.gov.sp.prodesp.spservicos.R;
import br.gov.sp.prodesp.spservicos.achadosperdidos.task.GuiaPoupaTempoMultiplosTask;
import br.gov.sp.prodesp.spservicos.achadosperdidos.util.TipoActivityEnum;
import br.gov.sp.prodesp.spservicos.achadosperdidos.util.TipoWebServiceEnum;
import br.gov.sp.prodesp.spservicos.app.AbstractLifecycleStateActivity;
import br.gov.sp.prodesp.spservicos.app.util.Constantes;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lets the user pick one result when a search returns several. It reads the parallel arrays
 * "nome", "posto" and "dtdRetirada", which must all be the same length.
 */
public class ResultadoMultiplos extends AbstractLifecycleStateActivity {

    private String[] nomes;
    private String[] postos;
    private String[] dtdLimite;
    private int posicao_selecionado;
    private String descTipoDocumento;

    /**
     * Chamado quando a activity é criada, inflando o layout e definindo as configurações da actionBar e pupulando a lista.
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.achados_activity_resultado_multiplos);

        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        this.setTitle("Achados e Perdidos");

        //Recebe a informção da outra classe
        Bundle bundle = getIntent().getExtras();
        //Coloca essa informação nos arrays abaixo
        nomes=bundle.getStringArray("nome");
        postos=bundle.getStringArray("posto");
        dtdLimite=bundle.getStringArray("dtdRetirada");
        descTipoDocumento = bundle.getString("descTipoDocumento");


        ListView listaNomes = (ListView)findViewById(R.id.ltvNomesMultiplos);
        //Para cada item do array coloca-lo numa nova tabela visual
        //Através do for ele pega cada item e coloca na lista
        ArrayList<String> nomeMultiplo= new ArrayList<>();
        // Only the names are listed. The adapter position is used as the index into all three
        // arrays.
        for(int i=0;i<nomes.length;i++){
            nomeMultiplo.add(nomes[i]);
        }

        ArrayAdapter<String> adaptador = new ArrayAdapter<>(this,android.R.layout.simple_dropdown_item_1line,nomeMultiplo);
        listaNomes.setAdapter(adaptador);

        // Ao clicar em um item, chama o onClickList
        listaNomes.setOnItemClickListener(onClickList);

    }

    /**
     * Seta o indice do item selecionado e inicia a task que abrangue as demais pesquisas.
     */
    private AdapterView.OnItemClickListener onClickList=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            // Clicou em um item, captura o indice para obter os dados para exibição
            posicao_selecionado = position;
            guiaPoupaTempo();
        }
    };

    /**
     * Chama a task que contacta o web service, passando como parâmetro o tipo de ação que esta relacionada à pesquisa dos postos
     * do Guia Poupa Tempo
     */
    public void guiaPoupaTempo(){
        String GUIA_URL = Constantes.REST_URL_GUIA + "/ListarPostosPoupaTempo";

        //Guia PoupaTempo
        GuiaPoupaTempoMultiplosTask taskBuscaGuia = new GuiaPoupaTempoMultiplosTask(ResultadoMultiplos.this);
        taskBuscaGuia.execute (GUIA_URL,TipoWebServiceEnum.GUIA_POUPATEMPO.getValor());

    }

    /**
     * Chamado após a execução da task que busca os postos do guia poupa tempo, comparamos o nome do posto
     * contido em item da lista do guia com a do posto retirado da lista de documentos perdidos, independente
     * da resposta do web service o sistema segue para exibição do resultado. Ao clicar no botão de voltar do
     * menu do celular é acionado o {@link br.gov.sp.prodesp.spservicos.achadosperdidos.activity.ResultadoFinal#onBackPressed} chamado no onBackPressed.
     *
     * @param pesquisaGuia
     */
    public void onTaskPesquisaGuia(ArrayList<String> pesquisaGuia) {
        // The user left the list before the task finished: no result screen is opened over what
        // they are doing now.
        if (isFinishingOrFinished()) {
            return;
        }

        try {
            String idPesquisa="";

            Gson gson = new Gson();
            String json = gson.toJson(pesquisaGuia);
            JSONArray jsonPesquisa = new JSONArray(json);

            //Faz a comparação entre os postos do GuiaPoupaTempo com a ocorrência
            for (int i = 0; i < jsonPesquisa.length(); i++) {
                JSONObject objetoPesquisa = jsonPesquisa.getJSONObject(i);

                String localPesquisa = objetoPesquisa.getString("PostNomeReduzido");

                // The guide name is upper-cased before comparing, so the stored posto must already
                // be in upper case to match.
                if (localPesquisa.toUpperCase().equals(postos[posicao_selecionado])) {
                    // Keeps the part of PostID before the first dot, for example "7.0" becomes
                    // "7".
                    idPesquisa = new StringTokenizer(objetoPesquisa.getString("PostID")).nextToken(".");
                    break;
                }
            }//Fim pesquisa

            // Both branches send the same extras, plus the parallel arrays and the return flag so
            // ResultadoFinal can rebuild this list on back. Only a matched station adds
            // "guiaPoupaTempoID".
            if (idPesquisa.equals("")) {
                Intent i = new Intent(getApplicationContext(), ResultadoFinal.class);
                i.putExtra("nome",nomes[posicao_selecionado]);
                i.putExtra("posto",postos[posicao_selecionado]);
                i.putExtra("dtdRetirada",dtdLimite[posicao_selecionado]);
                i.putExtra("descTipoDocumento",descTipoDocumento);
                i.putExtra("nome_array",nomes);
                i.putExtra("posto_array",postos);
                i.putExtra("dtdRetirada_array",dtdLimite);
                i.putExtra("retornoActivity", TipoActivityEnum.ACTIVITY_RESULTADOMULTIPLOS.getValor());
                startActivity(i);
            } else {
                Intent i = new Intent(getApplicationContext(), ResultadoFinal.class);
                i.putExtra("nome",nomes[posicao_selecionado]);
                i.putExtra("posto",postos[posicao_selecionado]);
                i.putExtra("dtdRetirada",dtdLimite[posicao_selecionado]);
                i.putExtra("descTipoDocumento",descTipoDocumento);
                i.putExtra("nome_array",nomes);
                i.putExtra("posto_array",postos);
                i.putExtra("dtdRetirada_array",dtdLimite);
                i.putExtra("retornoActivity", TipoActivityEnum.ACTIVITY_RESULTADOMULTIPLOS.getValor());
                i.putExtra("guiaPoupaTempoID",idPesquisa);
                startActivity(i);
            }
        }catch(JSONException e){
            Log.e("Erro na list",e.getMessage());
        }

    }


    /**
     * Faz o tratamento quando clicado em um item da ActionBar.
     *
     * @param item
     * @return
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id){
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
