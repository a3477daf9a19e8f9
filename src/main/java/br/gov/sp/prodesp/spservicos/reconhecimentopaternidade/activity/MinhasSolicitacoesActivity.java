/*
 * Lists the signed-in citizen's requests, or sends the user to a login step first when the helper
 * reports no authentication. After authentication the first citizen record's CPF is handed to
 * BuscarSolicitacoesTask, with this activity as its listener. onTaskComplete then shows either the
 * filled list or the empty-state scroll view. Tapping a row opens SolicitacaoDetalheActivity with
 * that Solicitacao. The help button and the menu item open SobreReconhecimentoActivity. Both back
 * and up start HomeActivity and finish this screen.
 */
package br.gov.sp.prodesp.spservicos.reconhecimentopaternidade.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ScrollView;

import br.gov.sp.prodesp.spservicos.R;
import br.gov.sp.prodesp.spservicos.app.activity.HomeActivity;
import br.gov.sp.prodesp.spservicos.app.util.LojaGovernoHelper;
import br.gov.sp.prodesp.spservicos.login.activity.CodigoActivity;
import br.gov.sp.prodesp.spservicos.login.activity.ConfirmaSenhaActivity;
import br.gov.sp.prodesp.spservicos.login.activity.LoginActivity;
import br.gov.sp.prodesp.spservicos.login.model.CidadaoEntity;
import br.gov.sp.prodesp.spservicos.reconhecimentopaternidade.adapter.NomeInteressadoAdapter;
import br.gov.sp.prodesp.spservicos.reconhecimentopaternidade.model.RetornoSolicitacoes;
import br.gov.sp.prodesp.spservicos.reconhecimentopaternidade.model.Solicitacao;
import br.gov.sp.prodesp.spservicos.reconhecimentopaternidade.task.AsyncTaskListenerBuscarSolicitacoes;
import br.gov.sp.prodesp.spservicos.reconhecimentopaternidade.task.BuscarSolicitacoesTask;

import java.util.List;
import java.util.concurrent.ExecutionException;

public class MinhasSolicitacoesActivity extends Activity implements AsyncTaskListenerBuscarSolicitacoes, View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Records returned by LojaGovernoHelper.buscarCidadao; only the first entry is used.
     */
    private List<CidadaoEntity> listCidadao;
    /**
     * First entry of listCidadao; stays null when the list is null or empty.
     */
    private CidadaoEntity cidadao;
    private ListView lvMinhasSolicitacoes;
    private ScrollView scrollViewSemSolicitacoes;
    private Button btnSaibaMais;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_minhas_solicitacoes);

        getActionBar().setDisplayHomeAsUpEnabled(true);
        // A transparent drawable as the icon hides the action bar logo while keeping the up arrow.
        getActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));

        // The return stops onCreate before any view is bound or the task is started, so an
        // unauthenticated visit does nothing here but route to login.
        if (!LojaGovernoHelper.checkAuth(this)) {
            startLoginActivity();
            return;
        }

        listCidadao = LojaGovernoHelper.buscarCidadao(this);

        // Guards get(0) against a null or empty list.
        if (null != listCidadao && listCidadao.size() > 0) {
            cidadao = listCidadao.get(0);
        }

        // The list and scrollViewSemSolicitacoes are shown or hidden in turn by onTaskComplete
        // once the task answers.
        lvMinhasSolicitacoes = (ListView) findViewById(R.id.lvMinhasSolicitacoes);
        lvMinhasSolicitacoes.setOnItemClickListener(this);
        scrollViewSemSolicitacoes = (ScrollView) findViewById(R.id.scrollViewSemSolicitacoes);

        btnSaibaMais = (Button) findViewById(R.id.btnSaibaMais);
        btnSaibaMais.setOnClickListener(this);

        // The activity is passed twice, as context and as the listener whose onTaskComplete
        // receives the result.
        BuscarSolicitacoesTask buscarSolicitacoesTask = new BuscarSolicitacoesTask(this, this);
        // The first citizen's CPF is the only argument the task receives.
        buscarSolicitacoesTask.execute(cidadao.getCPF());
    }

    /**
     * Chooses the screen from the login status. DESLOGADO opens LoginActivity with a follow-up
     * screen extra and finishes this activity. The two confirmation states open their own screens
     * without finishing. Any other status keeps the plain LoginActivity intent built on the first
     * line.
     */
    private void startLoginActivity() {
        Intent intent = new Intent(this, LoginActivity.class);

        switch (LojaGovernoHelper.checkStatusLogin(this)) {
            case DESLOGADO:
                intent = new Intent(this, LoginActivity.class);
                // The extra value "RECONHECIMENTO_HOME" is passed to the login screen under the
                // key "PROX_TELA_LOGIN_SUCESSO".
                intent.putExtra("PROX_TELA_LOGIN_SUCESSO", "RECONHECIMENTO_HOME");

                // finish() only marks the activity to close, so the startActivity call below still
                // runs.
                finish();
                break;
            case CONFIRMA_CODIGO:
                intent = new Intent(this, CodigoActivity.class);
                break;
            case CONFIRMA_SENHA:
                intent = new Intent(this, ConfirmaSenhaActivity.class);
                break;
        }

        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSaibaMais:
                Intent intent = new Intent(this, SobreReconhecimentoActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * A null result, or any status code other than the four listed, leaves both views as they
     * were.
     */
    @Override
    public void onTaskComplete(RetornoSolicitacoes retornoSolicitacoes) throws ExecutionException {
        if (retornoSolicitacoes != null) {
            switch (retornoSolicitacoes.getStatusCode()) {
                case 200:
                    // On 200 the adapter is filled before the list is made visible, so it never
                    // shows stale or empty rows.
                    setAdapter(retornoSolicitacoes.getListSolicitacao());
                    lvMinhasSolicitacoes.setVisibility(View.VISIBLE);
                    scrollViewSemSolicitacoes.setVisibility(View.GONE);
                    break;
                // Codes 400, 99 and 404 all do the same thing: hide the list and show the
                // empty-state view.
                case 400:
                    lvMinhasSolicitacoes.setVisibility(View.GONE);
                    scrollViewSemSolicitacoes.setVisibility(View.VISIBLE);
                    break;
                case 99:
                    lvMinhasSolicitacoes.setVisibility(View.GONE);
                    scrollViewSemSolicitacoes.setVisibility(View.VISIBLE);
                    break;
                case 404:
                    lvMinhasSolicitacoes.setVisibility(View.GONE);
                    scrollViewSemSolicitacoes.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * Builds a new adapter each time, replacing whatever the list held before.
     */
    private void setAdapter(List<Solicitacao> listSolicitacao) {
        NomeInteressadoAdapter nomeInteressadoAdapter = new NomeInteressadoAdapter(this, listSolicitacao);
        lvMinhasSolicitacoes.setAdapter(nomeInteressadoAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast relies on the adapter returning Solicitacao objects for its rows.
        Solicitacao solicitacao = (Solicitacao) parent.getItemAtPosition(position);
        if (solicitacao != null) {
            Intent intent = new Intent(this, SolicitacaoDetalheActivity.class);
            // SolicitacaoDetalheActivity reads this back with getSerializable under the same
            // "PARAM_SOLICITACAO" key.
            intent.putExtra("PARAM_SOLICITACAO", solicitacao);
            startActivity(intent);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu's itemSobre entry is handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_saiba_mais_reconhecimento, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.itemSobre:
                Intent intent = new Intent(this, SobreReconhecimentoActivity.class);
                startActivity(intent);
                return true;

            // Up explicitly starts HomeActivity and finishes this screen, instead of relying on
            // default parent navigation.
            case android.R.id.home:
                startActivity(new Intent(MinhasSolicitacoesActivity.this, HomeActivity.class));
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back behaves the same as up, so this screen is never left on the back stack.
        startActivity(new Intent(MinhasSolicitacoesActivity.this, HomeActivity.class));
        finish();
    }
}
