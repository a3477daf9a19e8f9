/*
 * First step of filing a complaint: it lists the complaint types returned by a
 * TipoManifestacaoTask and routes the user according to the tapped type. onCreate sets an
 * HTML-formatted title and subtitle, then starts the task with this activity as its
 * TipoManifestacaoDelegate; onTaskComplete fills the ListView or shows a dialog. A type whose
 * trimmed description matches TIPO_MANIFESTACAO_SOLICITACAO, ignoring case, goes straight to
 * CasosPoupatempoActivity with a fixed place. Every other type goes through
 * SelecionarLocalActivity first.
 */
package br.gov.sp.prodesp.spservicos.ouvidoria.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import br.gov.sp.prodesp.spservicos.R;
import br.gov.sp.prodesp.spservicos.app.AbstractLifecycleStateActivity;
import br.gov.sp.prodesp.spservicos.ouvidoria.adapter.TipoManifestacaoAdapter;
import br.gov.sp.prodesp.spservicos.ouvidoria.model.Local;
import br.gov.sp.prodesp.spservicos.ouvidoria.model.RetornoTipoManifestacao;
import br.gov.sp.prodesp.spservicos.ouvidoria.model.TipoManifestacao;
import br.gov.sp.prodesp.spservicos.ouvidoria.task.TipoManifestacaoDelegate;
import br.gov.sp.prodesp.spservicos.ouvidoria.task.TipoManifestacaoTask;
import br.gov.sp.prodesp.spservicos.ouvidoria.util.Alert;
import br.gov.sp.prodesp.spservicos.ouvidoria.util.Constantes;

import java.util.List;

/**
 * Activity para exibir os tipos de manifestacao
 */
public class TipoManifestacaoActivity extends AbstractLifecycleStateActivity implements TipoManifestacaoDelegate, AdapterView.OnItemClickListener{

    private ListView lvTiposManifestacao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tipo_manifestacao);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)) );
        TextView txtTitulo = (TextView)findViewById(R.id.txtTitulo);
        TextView txtSubTitulo = (TextView)findViewById(R.id.txtSubTitulo);
        lvTiposManifestacao = (ListView) findViewById(R.id.lvTiposManifestacao);
        lvTiposManifestacao.setOnItemClickListener(this);
        // The font tags are parsed by Html.fromHtml below, so only the law reference is shown in a
        // different colour; a plain setText would show the tags as text.
        String titulo = "Monitoramento condicionado ao princípio do sigilo -" +
                " Dec. 440/99 - <font color=\"#2156ab\">Lei 10294/99</font>";

        txtTitulo.setText(Html.fromHtml(titulo));

        // Same markup approach as the title, colouring the name of the services guide.
        String subTitulo = "Antes de abrir uma manifestação, você ja consultou o <font color=\"#25b9bc\">GUIA DE SERVICOS</font>?";

        txtSubTitulo.setText(Html.fromHtml(subTitulo));

        // The list stays empty until the task reports back through onTaskComplete.
        TipoManifestacaoTask task = new TipoManifestacaoTask(this,this);
        task.execute();
    }

    /**
     * Verifica o tipo de manifestacao selecionada e redireciona para outras activitys com base
     * em informacao vindas da api ouvidoria
     * @param position posicao do tipo da manifestacao na lista
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        TipoManifestacao tipoManifestacao = (TipoManifestacao)adapterView.getItemAtPosition(position);

        // A null row starts nothing.
        if (tipoManifestacao == null) {
            return;
        }

        /**
         * Por se tratar se uma solicitaço não é necessario colocar o local onde foi a ocorrencia
         * pois o tipo de manifestacao diz que é uma solicitaço
         */
        if (!tipoManifestacao.getDescricao().trim().equalsIgnoreCase(Constantes.TIPO_MANIFESTACAO_SOLICITACAO)){
            // Types other than a request need a place, so only the type is passed on;
            // SelecionarLocalActivity collects the place and forwards both.
            Intent intent = new Intent(this, SelecionarLocalActivity.class);
            intent.putExtra(Constantes.PARAM_TIPO_MANIFESTACAO, tipoManifestacao);
            startActivity(intent);
        }else{

            // A Local is built here with code 0 and the TIPO_MANIFESTACAO_LOCAL description, so
            // CasosPoupatempoActivity gets the same two extras that
            // SelecionarLocalActivity.avancar sends, without the place screen in between.
            Local local = new Local();

            local.setCodigo(0);

            local.setDescricao(Constantes.TIPO_MANIFESTACAO_LOCAL);

            Intent intent = new Intent(this, CasosPoupatempoActivity.class);
            intent.putExtra(Constantes.PARAM_TIPO_MANIFESTACAO, tipoManifestacao);
            intent.putExtra(Constantes.PARAM_LOCAL, local);
            startActivity(intent);
        }

    }

    //-------------------------------------------------------------------------------
    // NAVIGATION BEHAVIOR
    //-------------------------------------------------------------------------------

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    //-------------------------------------------------------------------------------
    // SUCCESS EVENT
    //-------------------------------------------------------------------------------

    @Override
    public void onTaskComplete(RetornoTipoManifestacao retornoTipoManifestacao) {

        // Late results that arrive after the user has left are dropped, so no dialog or adapter is
        // attached to a closing activity.
        if(isFinishingOrFinished()){
            return;
        }

        // Same three outcomes as in LocalActivity: a non-empty list fills the view; otherwise the
        // server's mensagem is shown when it has text; otherwise a fixed retry message is shown,
        // which also covers a null result.
        if (retornoTipoManifestacao != null){
            if (retornoTipoManifestacao.getListTipoManifestacao() != null &&
                    !retornoTipoManifestacao.getListTipoManifestacao().isEmpty()) {
                setAdapter(retornoTipoManifestacao.getListTipoManifestacao());
            }else {
                if (retornoTipoManifestacao.getMensagem() != null && !retornoTipoManifestacao.getMensagem().isEmpty()){
                    Alert.mostrarDialogSimples(retornoTipoManifestacao.getMensagem(), this);
                }else{
                    String message = "Não foi possível buscar os tipos de manifestação, tentar novamente mais tarde!";
                    Alert.mostrarDialogSimples(message, this);
                }
            }

        }else{
            String message = "Não foi possível buscar os tipos de manifestação, tentar novamente mais tarde!";
            Alert.mostrarDialogSimples(message, this);
        }

    }

    private  void setAdapter(List<TipoManifestacao> listTipoManifestacao){

        // A fresh adapter replaces any earlier one each time results arrive.
        TipoManifestacaoAdapter adapter = new TipoManifestacaoAdapter(this, listTipoManifestacao);
        lvTiposManifestacao.setAdapter(adapter);

    }


}
