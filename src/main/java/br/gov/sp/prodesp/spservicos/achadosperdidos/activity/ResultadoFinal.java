package br.gov.sp.prodesp.spservicos.achadosperdidos.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.gov.sp.prodesp.spservicos.R;
import br.gov.sp.prodesp.spservicos.achadosperdidos.task.GuiaPoupaTempoTask;
import br.gov.sp.prodesp.spservicos.achadosperdidos.util.TipoActivityEnum;
import br.gov.sp.prodesp.spservicos.achadosperdidos.util.TipoWebServiceEnum;
import br.gov.sp.prodesp.spservicos.app.AbstractLifecycleStateActivity;
import br.gov.sp.prodesp.spservicos.app.util.Constantes;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows a single found item. The extras must include "nome", "posto", "dtdRetirada",
 * "descTipoDocumento" and "retornoActivity". "guiaPoupaTempoID" and the *_array keys are optional.
 */
public class ResultadoFinal extends AbstractLifecycleStateActivity {

    private RelativeLayout guiaPoupaTempo;
    private TextView txtGuiaHorario;
    private TextView txtGuiaEndereco;
    private String descNomeDoc;

    String[] arrayNome;
    String[] arrayPosto;
    String[] arraydtdLimite;

    //Bundle que captura as informações que chegam da Activity anterior.
    Bundle bundle;



    /**
     * Chamado quando a activity é criada, inflando o layout e definindo as configurações da actionBar além de realizar a primeira consulta ao web service
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.achados_activity_resultado_final);

        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        this.setTitle("Achados e Perdidos");

        //Recebe as informações da activity anterior
         bundle = getIntent().getExtras();
        //Puxa os arrays
        arrayNome = bundle.getStringArray("nome_array");
        arrayPosto = bundle.getStringArray("posto_array");
        arraydtdLimite = bundle.getStringArray("dtdRetirada_array");

        // Faz a consulta para adicionar as informações do posto do Guia Poupa Tempo
        guiaPoupaTempo(bundle.getString("guiaPoupaTempoID"));

        TextView nome = (TextView)findViewById(R.id.txtNome);
        TextView local = (TextView)findViewById(R.id.txtLocal);
        TextView tipoDoc = (TextView)findViewById(R.id.txtTipoDoc);
        TextView dtdLimite = (TextView)findViewById(R.id.txtDtdLimite);

        nome.setText(bundle.getString("nome"));
        local.setText(bundle.getString("posto"));
        descNomeDoc = bundle.getString("descTipoDocumento");
        tipoDoc.setText(descNomeDoc);

        //Formata a data limite para retirada do objeto
        double dblData = Double.parseDouble(bundle.getString("dtdRetirada"));
        dtdLimite.setText(getDate(dblData, "dd/MM/yyyy"));

        txtGuiaHorario = (TextView)findViewById(R.id.txtGuiaHorario);
        txtGuiaEndereco = (TextView)findViewById(R.id.txtGuiaEndereco);
        guiaPoupaTempo = (RelativeLayout) findViewById(R.id.guiaPoupaTempo);
    }

    /**
     * Chama a task que contacta o web service, enviando como parâmetro o ID do Posto para pesquisa, pois quando a
     * ação chamada possui idPosto o web service retorna as informações do posto especifico que foi passado como parâmetro.
     *
     * @param idPosto
     */
    public void guiaPoupaTempo(String idPosto){
        // A missing id becomes the literal text "null" at the end of the URL.
        String GUIA_URL = Constantes.REST_URL_GUIA + "/PesquisarInformacoesPosto/"+idPosto;

        //Guia PoupaTempo
        GuiaPoupaTempoTask taskBuscaGuia = new GuiaPoupaTempoTask(ResultadoFinal.this);
        taskBuscaGuia.execute (GUIA_URL,TipoWebServiceEnum.BUSCAR_POUPATEMPO.getValor());

    }

    /**
     * O resultado obtido com a chamada do web service é colocado em um Array de string para ser exibido em seus respectivos campos.
     *
     * @param buscaUnidade
     */
    public void onTaskBuscarUnidade(ArrayList<String> buscaUnidade) {
        // Skips the update if the screen is already closing, because the task can finish after the
        // user leaves.
        if (isFinishingOrFinished()) {
            return;
        }
        try {
            Gson gson = new Gson();
            String json = gson.toJson(buscaUnidade);

            JSONArray unidadesPoupaTempo = new JSONArray(json);

            for (int i = 0; i < unidadesPoupaTempo.length(); i++) {
                JSONObject obj = unidadesPoupaTempo.getJSONObject(i);

                String horario = obj.getString("PostHorarioAtend");

                String endereco = obj.getString("PostEndereco");

                // If either field is empty, the whole station block is hidden instead of showing
                // partial data.
                if ((horario.equals(""))||(endereco.equals(""))) {
                    guiaPoupaTempo.setVisibility(View.GONE);
                }  else {
                    txtGuiaHorario.setText(obj.getString("PostHorarioAtend"));
                    txtGuiaEndereco.setText(obj.getString("PostEndereco"));
                }//Fim if
            }//Fim for

        }catch(JSONException e){
            Log.e("Erro na Taks BuscaUnid", e.getMessage());
        }

    }

    /**
     * Formata a data
     * @param milliSeconds
     * @param dateFormat
     * @return
     */
    public static String getDate(double milliSeconds, String dateFormat)
    {
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
        Calendar calendar = Calendar.getInstance();
        // The fractional part is dropped when converting to long.
        calendar.setTimeInMillis((long) milliSeconds);
        return formatter.format(calendar.getTime());
    }

    /**
     * Evento chamado quando é clicado botão voltar do aparelho.
     *
     */
    @Override
    public void onBackPressed(){
        String StringVolta;

        // Null if the caller did not set "retornoActivity". In that case equals throws a
        // NullPointerException.
        StringVolta = bundle.getString("retornoActivity");

        // Coming from the list, a fresh list screen is started with the saved arrays. The default
        // back behaviour then still finishes this screen.
        if(StringVolta.equals(TipoActivityEnum.ACTIVITY_RESULTADOMULTIPLOS.getValor())){
            Intent intent = new Intent(this,ResultadoMultiplos.class);
            intent.putExtra("nome",arrayNome);
            intent.putExtra("posto",arrayPosto);
            intent.putExtra("dtdRetirada",arraydtdLimite);
            intent.putExtra("descTipoDocumento",descNomeDoc);
            startActivity(intent);
        }
        super.onBackPressed(); /*Executa a acao padrao de "voltar" (como encerrar a activity,
                                no caso de uma activity de primeiro nivel) em qualquer caso que
                                nao se encaixe ou nao tenha sido tratado antes. */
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
