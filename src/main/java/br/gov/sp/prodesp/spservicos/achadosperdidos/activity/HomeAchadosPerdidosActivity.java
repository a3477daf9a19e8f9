package br.gov.sp.prodesp.spservicos.achadosperdidos.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import br.gov.sp.prodesp.spservicos.R;
import br.gov.sp.prodesp.spservicos.achadosperdidos.task.AchadosePerdidosDelegate;
import br.gov.sp.prodesp.spservicos.achadosperdidos.task.AchadosePerdidosTask;
import br.gov.sp.prodesp.spservicos.achadosperdidos.util.TipoActivityEnum;
import br.gov.sp.prodesp.spservicos.achadosperdidos.util.TipoWebServiceEnum;
import br.gov.sp.prodesp.spservicos.app.AbstractLifecycleStateActivity;
import br.gov.sp.prodesp.spservicos.app.activity.HomeActivity;
import br.gov.sp.prodesp.spservicos.app.util.Constantes;
import br.gov.sp.prodesp.spservicos.app.util.CustomLinkMovementMethod;
import br.gov.sp.prodesp.spservicos.app.util.Util;
import br.gov.sp.prodesp.spservicos.util.DismissDialogOnClickListener;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home screen of the lost-and-found search. Only three web calls are chained here: document types
 * on create, the search on click, then the station list when exactly one match comes back.
 */
public class HomeAchadosPerdidosActivity extends AbstractLifecycleStateActivity implements AchadosePerdidosDelegate {

    private EditText nome;
    private EditText numDocumento;
    private EditText selecionarTipoDoc;

    /**
     * Minus one means no document type chosen yet. Both clickPesquisar and enviarDados refuse to
     * search while it stays at minus one.
     */
    private int indiceSelecionadoTipoDoc=-1;
    /**
     * Parallel to lista_array_nome. Index i of both arrays describes the same document type, so
     * the dialog position picks the id sent to the search.
     */
    private int []lista_array_id;
    private String[] lista_array_nome;

    /**
     * Filled only by a search that returns exactly one match. It is read later when the station
     * list arrives.
     */
    private String nomeConsulta="";
    private String postoRetirada="";
    private String dtdRetirar="";

    /**
     * Chamado quando a activity é criada, inflando o layout e definindo as configurações da actionBar além de fazer a primeira consulta ao webService
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.achados_activity_main);

        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        this.setTitle("Achados e Perdidos");

        nome = (EditText)findViewById(R.id.edtNome);
        numDocumento = (EditText)findViewById(R.id.edtNumDoc);
        selecionarTipoDoc = (EditText)findViewById(R.id.selectTipoDoc);

        // Impede que o EditText selecionarTipoDoc seja editado
        selecionarTipoDoc.setFocusable(false);



        TextView txtMensagem = (TextView)findViewById(R.id.txtObsResultado);

        // Seta e formata o texto para exibição.
        txtMensagem.setText(Html.fromHtml(getResources().getString(R.string.aviso_servico_exclusivo_achados)));
        txtMensagem.setMovementMethod(CustomLinkMovementMethod.getInstance(this));

        //Faz a consulta para obter a lista de tipos de documentos
        AchadosePerdidosTask perdidosTask = new AchadosePerdidosTask(HomeAchadosPerdidosActivity.this);
        // The second argument tells the shared task which delegate callback to deliver the result
        // to.
        perdidosTask.execute(Constantes.URL_ACHADOS_WS + "/buscarTiposDocumentos",TipoWebServiceEnum.TIPO_DOCUMENTOS.getValor());
    }

    /**
     * Chamado após a execução do {@link br.gov.sp.prodesp.spservicos.achadosperdidos.task.AchadosePerdidosTask} que contacta o webService, quando recebe a
     * lista de documentos. Coloca os nomes dos documentos em seus respectivos índices em um array e popula a lista com as informações obtidas.
     *
     * @param nomeDocumentosPerdidos
     */
    @Override
    public void onTaksTipoDocumentos(ArrayList<String> nomeDocumentosPerdidos) {
        try {
            Gson gson = new Gson();
            String json = gson.toJson(nomeDocumentosPerdidos);
            // The list is serialized with Gson and parsed back so each element can be read as a
            // JSONObject with "id" and "nome".
            JSONArray tipoDocumentos = new JSONArray(json);

            //Cria um array de strings com o tamanho do JSONArray
            lista_array_nome = new String[tipoDocumentos.length()];
            lista_array_id= new int[tipoDocumentos.length()];

            //Popula a lista com o obj tanto Nome quanto o Id do documento
            for (int i = 0; i < tipoDocumentos.length(); i++) {
                JSONObject obj = tipoDocumentos.getJSONObject(i);
                lista_array_id[i] = obj.getInt("id");
                lista_array_nome[i] = obj.getString("nome");
            }
        }catch(JSONException e){
            // On failure the error is only logged. Any arrays already created by this call are
            // kept.
            Log.e("Erro na list",e.getMessage());
        }

    }

    /**
     * Evento chamado sempre quando o campo tipo de documento é selecionado, ao ser selecionado ele fecha o teclado digital, chama o popup
     * que irá exibir a lista de tipos e definir o tipo selecionado com um indice.
     *
     * @param v
     */
    public void clickSelecionarTipoDoc(View v) {
        //Sempre que esse método é acionado, o teclado é ocultado
        InputMethodManager inputManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the name field's window token, so the keyboard is hidden for the whole window,
        // whichever field has focus.
        inputManager.hideSoftInputFromWindow(nome.getWindowToken(), 0);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        //Popup
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Selecione o tipo de documentos:")
                .setNegativeButton("Cancelar", new DismissDialogOnClickListener())
                .setSingleChoiceItems(this.lista_array_nome, indiceSelecionadoTipoDoc, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        indiceSelecionadoTipoDoc = which;
                        // The chosen index is stored before the text is set. enviarDados later
                        // uses the same index to read lista_array_id.
                        selecionarTipoDoc.setText(lista_array_nome[indiceSelecionadoTipoDoc]);
                        nome.requestFocus();
                        dialog.dismiss();
                    }
                });

        AlertDialog caixaDialogo = builder.create();
        caixaDialogo.show();
    }

    /**
     * Evento chamado ao ser clicar no botão pesquisar checa se existe texto nos campos e os retorna.
     *
     * @param v
     */
    public void clickPesquisar(View v) {
        // The search requires a document type. The name is optional, but when given it must have
        // at least 6 non-blank characters, for example "Ana Li" passes and "Ana" is rejected.
        if (this.indiceSelecionadoTipoDoc != -1) {
            if (nome.getText().toString().trim().length() >= 1) {
                //Verifica se o nome possui menos que 6 caracteres
                if (nome.getText().toString().trim().length() < 6) {
                    nome.setError("Favor, informar o nome e sobrenome!");
                    nome.requestFocus();
                } else {
                    enviarDados();
                }
            } else {
                // An empty name still searches, possibly by document number or by type alone.
                enviarDados();
            }
        }else{
            //Popup
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Aviso").setMessage(Html.fromHtml("<font color='#000000'>Selecione o tipo de documentos!</font>"))
                .setNegativeButton("Ok", new DismissDialogOnClickListener())
                .create().show();
        }
    }

    /**
     * Monta a URL com base nos dados preenchidos pelo usuário, ou seja, se apenas o nome for preenchido ele faz a consulta somente
     * passando o nome, o mesmo ocorre caso apenas o documento seja preenchido. Caso seja preenchidos nome e documento ele faz a
     * consulta passando ambos.
     */
    public void enviarDados(){
        // Repeats the check from clickPesquisar because this method is public and can be called
        // directly.
        if(indiceSelecionadoTipoDoc<0){
            return;
        }

        String URL_ESPECIFICA=Constantes.URL_ACHADOS_WS + "/consultaAchados/";

        boolean numDocTemTexto = false;
        boolean nomeTemTexto = false;

        StringBuilder url=new StringBuilder();
        url.append(URL_ESPECIFICA);
        // The type id forms the last path segment, for example ".../consultaAchados/3".
        url.append(lista_array_id[indiceSelecionadoTipoDoc]);

        if(!numDocumento.getText().toString().trim().equals("")){
            numDocTemTexto=true;
        }

        if(!nome.getText().toString().trim().equals("")){
            nomeTemTexto=true;
        }

        // Uses a non-short-circuit AND, so both flags are evaluated. Both are plain booleans, so
        // the result is the same as with &&.
        if(nomeTemTexto & numDocTemTexto){
            // Only in this combined case is the name wrapped in single quotes. In the name-only
            // branch it is sent bare. Text is appended untrimmed, each value URL-encoded (UTF-8).
            url.append("?nome='");
            url.append(codificar(nome.getText().toString()));
            url.append("'");
            url.append("&numDoc=");
            url.append(codificar(numDocumento.getText().toString()));
        }else if (numDocTemTexto){
            url.append("?numDoc=");
            url.append(codificar(numDocumento.getText().toString()));
        }else if(nomeTemTexto){
            url.append("?nome=");
            url.append(codificar(nome.getText().toString()));
        }
        AchadosePerdidosTask perdidosTask = new AchadosePerdidosTask(HomeAchadosPerdidosActivity.this);
        perdidosTask.execute(url.toString(),TipoWebServiceEnum.PESQUISAR_DADOS.getValor());
    }

    /** Codifica um valor digitado para a query da URL (UTF-8), para que espaços e '&', '#', '+' ou '%' não a quebrem. */
    private static String codificar(String valor) {
        try {
            return URLEncoder.encode(valor, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Toda plataforma Java suporta UTF-8.
            return valor;
        }
    }

    /**
     * Chamado após a execução da task que contacta o web service e traz as informações da pesquisa, caso não exista nenhum objetos encontrados
     * com as informações preenchidas pelo usuário, uma mensagem de aviso será exibida. Caso exista somente 1 objeto o sistema continua
     * para as demais consultas puxando a lista com os postos do Guia Poupa Tempo. Caso haja mais de 1 objeto, ou seja, mais correspondências
     * à pesquisa, o sistema leva o usuário a filtrar os resultados com mais exatidão, ele leva o usuário a ResultadoMultiplos.
     *
     * @param pesquisaAchados
     */
    @Override
    public void onTaksPesquisa(ArrayList<String> pesquisaAchados) {
        try {
            Gson gson = new Gson();
            String json = gson.toJson(pesquisaAchados);
            JSONArray jsonPesquisa = new JSONArray(json);

            // Exactly one match goes on to the station lookup. More than one opens the selection
            // list. Zero matches does nothing here.
            if(jsonPesquisa.length()==1){
                // Runs once, since the length is 1. It stores the fields that onTaskPesquisaGuia
                // reads.
                for (int i = 0; i < jsonPesquisa.length(); i++) {
                    JSONObject objetoPesquisa = jsonPesquisa.getJSONObject(i);
                    nomeConsulta = objetoPesquisa.getString("nome");
                    postoRetirada=objetoPesquisa.getString("posto");
                    dtdRetirar=objetoPesquisa.getString("data");
                }
                // Must run after the three fields are set, because the station callback reads
                // them.
                guiaPoupaTempo();
            } else if (jsonPesquisa.length()>1){
                String[] nomes=new String[jsonPesquisa.length()];
                String[] postos=new String[jsonPesquisa.length()];
                String[] datas=new String[jsonPesquisa.length()];
                for (int i = 0; i < jsonPesquisa.length(); i++) {
                    JSONObject objetoPesquisa = jsonPesquisa.getJSONObject(i);
                    nomes[i]= objetoPesquisa.getString("nome");
                    postos[i]= objetoPesquisa.getString("posto");
                    datas[i]= objetoPesquisa.getString("data");
                }

                // The three arrays are parallel by index. ResultadoMultiplos reads them under the
                // same keys.
                Intent intent = new Intent(this,ResultadoMultiplos.class);
                intent.putExtra("nome",nomes);
                intent.putExtra("posto",postos);
                intent.putExtra("dtdRetirada",datas);
                intent.putExtra("descTipoDocumento",selecionarTipoDoc.getText().toString());
                startActivity(intent);
            }
        }catch(JSONException e){
            Log.e("Erro na list",e.getMessage());
        }
    }

    /**
     * Chama a task que contacta o web service, passando como parâmetro o tipo de ação que esta relacionada à pesquisa dos postos
     * do Guia Poupa Tempo
     */
    public void guiaPoupaTempo(){
        String GUIA_URL = Constantes.REST_URL_GUIA + "/ListarPostosPoupaTempo";

        //Guia PoupaTempo
        AchadosePerdidosTask taskBuscaGuia = new AchadosePerdidosTask(HomeAchadosPerdidosActivity.this);
        taskBuscaGuia.execute (GUIA_URL,TipoWebServiceEnum.GUIA_POUPATEMPO.getValor());

    }

    /**
     * Chamado logo em seguida da chamada da task de uma única ocorrência de pesquisa, que coloca a lista de postos e o dados referentes ao objeto
     * em ResultadoFinal para exibição e interação do usuário.
     *
     * @param pesquisaGuia
     */
    public void onTaskPesquisaGuia(ArrayList<String> pesquisaGuia) {
        try {
            String idPesquisa="";

            Gson gson = new Gson();
            String json = gson.toJson(pesquisaGuia);
            JSONArray jsonPesquisa = new JSONArray(json);

            //Faz a comparação entre os postos do GuiaPoupaTempo com a ocorrência
            for (int i = 0; i < jsonPesquisa.length(); i++) {
                JSONObject objetoPesquisa = jsonPesquisa.getJSONObject(i);

                String localPesquisa = objetoPesquisa.getString("PostNomeReduzido");

                // Only the station name from the guide is upper-cased, so the match relies on the
                // search service returning postoRetirada in upper case.
                if (localPesquisa.toUpperCase().equals(postoRetirada)) {
                    // Keeps the text before the first dot of PostID, for example "12.0" becomes
                    // "12". This assumes PostID is not empty, since nextToken throws on an empty
                    // string.
                    idPesquisa = new StringTokenizer(objetoPesquisa.getString("PostID")).nextToken(".");
                    break;
                }
            }//Fim pesquisa

            Intent intent = new Intent(this, ResultadoFinal.class);
            intent.putExtra("nome",nomeConsulta);
            intent.putExtra("posto",postoRetirada);
            intent.putExtra("dtdRetirada",dtdRetirar);
            intent.putExtra("descTipoDocumento",selecionarTipoDoc.getText().toString());
            intent.putExtra("retornoActivity", TipoActivityEnum.ACTIVITY_RESULTADOFINAL.getValor());
            // The id is left out when no station matched. ResultadoFinal then gets null from
            // getString("guiaPoupaTempoID").
            if (!idPesquisa.equals("")) {
                intent.putExtra("guiaPoupaTempoID",idPesquisa);
            }
            startActivity(intent);



        }catch(JSONException e){
            Log.e("Erro na list",e.getMessage());
        }
    }


    /**
     * Cria o menu na actionbar.
     *
     * @param menu
     * @return
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);

        return true;
    }

    /**
     * Evento chamado quando é clicado botão voltar do aparelho.
     *
     */
    @Override
    public void onBackPressed(){
        // Back always reopens HomeActivity and closes this screen, rather than popping the back
        // stack.
        Intent intent = new Intent(this,HomeActivity.class);
        startActivity(intent);
        this.finish();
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

    /**
     * Ao iniciar a Activity checa se existe conectividade.
     *
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Checked on every start, not only on the first creation. Confirming the dialog leaves the
        // screen through onBackPressed.
        if(!Util.isOnline(getApplicationContext())){
            displayErroOnline();
        }
    }

    /**
     * Exibe um popup alertando o usuário sobre a falta de conectividade.
     *
     */
    private void displayErroOnline(){
        Util.gerarMensagem(this,"É necessária uma conexão de rede!","Mensagem","OK",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onBackPressed();
            }
        }).show();
    }
}
