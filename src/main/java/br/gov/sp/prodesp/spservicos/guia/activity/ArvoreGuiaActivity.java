/*
 * Lists the services that match a search text and opens the chosen one in RamoGuiaActivity.
 * onStart checks connectivity, then takes the query either from a "str_query" extra or from a
 * search intent. It starts an ArvoreTask, whose result comes back through onTaskComplete. That
 * callback keeps the results in arvores, sorts them, shows their names in the list and wires the
 * click listener, which later maps the tapped name back to an entry in arvores. The citizen object
 * and the isParentGuia flag from the launch intent are forwarded to every activity started from
 * here.
 */
package br.gov.sp.prodesp.spservicos.guia.activity;

import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import br.gov.sp.prodesp.spservicos.R;
import br.gov.sp.prodesp.spservicos.app.AbstractLifecycleStateActivity;
import br.gov.sp.prodesp.spservicos.app.util.LojaGovernoHelper;
import br.gov.sp.prodesp.spservicos.app.util.Util;
import br.gov.sp.prodesp.spservicos.guia.model.Arvore;
import br.gov.sp.prodesp.spservicos.guia.task.ArvoreTask;
import br.gov.sp.prodesp.spservicos.guia.task.AsyncTaskListener;
import br.gov.sp.prodesp.spservicos.login.model.CidadaoEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ArvoreGuiaActivity extends AbstractLifecycleStateActivity implements AsyncTaskListener<List<Arvore>> {

    private List<Arvore> arvores;
    private ListView listViewServicos;
    private CidadaoEntity cidadao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.guia_activity_arvore);

        setTitle("Serviços:");


        // Kept only to be forwarded to HomeGuiaActivity and RamoGuiaActivity; it is null if the
        // launching intent did not carry it.
        cidadao = (CidadaoEntity) getIntent().getSerializableExtra("cidadao_key");

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater menuInflater = getMenuInflater();

        menuInflater.inflate(R.menu.guia_activity_menu_arvore, menu);

        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView =
                (SearchView) menu.findItem(R.id.search).getActionView();
        // Ties the action-bar search box to this activity's searchable configuration, so a
        // submitted query arrives as an ACTION_SEARCH intent handled by onNewIntent or onStart.
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        switch (menuItem.getItemId()) {

            case R.id.btnMenuInicio:


                Intent intent = new Intent(this, HomeGuiaActivity.class);
                intent.putExtra("cidadao_key", cidadao);
                //repassa informacao se eh ou nao uma activity do guia
                intent.putExtra("isParentGuia", getIntent().getBooleanExtra("isParentGuia", false));
                // CLEAR_TOP reuses an existing HomeGuiaActivity in the task and closes the
                // activities above it; finishing this one also removes it when no such instance
                // existed.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();

                return true;

            case R.id.btnMenuSair:

                Util.logout(this, null);
                return true;

            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    private void carregarArvores(String query) {
        // Only spaces are encoded, for example "carteira de trabalho" becomes
        // "carteira%20de%20trabalho"; other characters reach the task unchanged.
        query = query.replace(" ", "%20");
        new ArvoreTask(this).execute(query);
    }

    @Override
    protected void onNewIntent(Intent intent) {

        intent.putExtra("isParentGuia", getIntent().getBooleanExtra("isParentGuia", false));
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {

        // Intents without the search action are ignored, so nothing loads and the list stays as it
        // was.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);

            carregarArvores(query);
        }
    }

    @Override
    protected void onStart() {

        super.onStart();

        if (!Util.isOnline(getApplicationContext())) {
            displayErroOnline();
        } else {

            // onStart runs on every return to the foreground, so the search is repeated each time
            // the activity becomes visible again.
            Bundle extras = getIntent().getExtras();
            // uma intent de busca tambem traz extras, mas sem "str_query"
            if (extras != null && extras.getString("str_query") != null) {
                carregarArvores(extras.getString("str_query"));

            } else {
                handleIntent(getIntent());
            }
        }
    }

    private void displayErroOnline() {
        Util.gerarMensagem(this, "É necessária uma conexão de rede!", "Mensagem",
                "OK", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).show();
    }

    @Override
    public void onTaskComplete(List<Arvore> result) {

        // The view is looked up here rather than in onCreate, and the click listener below relies
        // on this field having been set by this callback.
        listViewServicos = (ListView) findViewById(R.id.listViewArvore);


        TextView emptyView = (TextView) findViewById(android.R.id.empty);
        listViewServicos.setEmptyView(emptyView);

        if (result != null && result.size() > 0) {

            this.arvores = result;

            // The order starts from the service names and is then overridden by comparing the
            // getMaisSolicitado flags of the two entries.
            Collections.sort(arvores, new Comparator<Arvore>() {
                @Override
                public int compare(Arvore lhs, Arvore rhs) {

                    int val = lhs.getNomeServico().compareTo(rhs.getNomeServico());

                    if (lhs.getMaisSolicitado().equals("S")
                            && !rhs.getMaisSolicitado().equals("S")) {
                        val = -1;
                    } else if (!lhs.getMaisSolicitado().equals("S")
                            && rhs.getMaisSolicitado().equals("S")) {
                        val = 1;
                    }
                    return val;
                }
            });

            // The names are collected after sorting, so position i in the list shows
            // arvores.get(i).
            List<String> nomeServicos = new ArrayList<String>();

            for (Arvore arvore : arvores) {
                nomeServicos.add(arvore.getNomeServico());
            }

            listViewServicos.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, nomeServicos) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    TextView textView = (TextView) super.getView(position, convertView, parent);

                    // Adds a bullet icon to the left of each name, with 20 pixels between icon and
                    // text.
                    textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bullet, 0, 0, 0);
                    textView.setCompoundDrawablePadding(20);
                    return textView;
                }
            });

            listViewServicos.setOnItemClickListener(mOnClickListenerArvore);

        } else {

            // Clearing the adapter removes the previous results and lets the empty view show
            // behind the alert.
            listViewServicos.setAdapter(null);

            LojaGovernoHelper lojaHelper = new LojaGovernoHelper();
            lojaHelper.gerarAlertDialog("Aviso",
                    "Nenhum serviço encontrado. Tente novamente!", this).show();
        }
    }

    private AdapterView.OnItemClickListener mOnClickListenerArvore = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Only the displayed name is available here, so the entry is found again by comparing
            // names with arvores.
            Object itemServico = listViewServicos.getItemAtPosition(position);

            Arvore arvoreEscolhida = new Arvore();

            // With duplicate names the last match wins; if none matches, the Arvore sent has
            // neither field set by this loop.
            for (Arvore arvore : arvores) {
                if (arvore.getNomeServico().equals(itemServico)) {
                    arvoreEscolhida.setArvId(arvore.getArvId());
                    arvoreEscolhida.setNomeServico(arvore.getNomeServico());
                }
            }

            Intent intent = new Intent(view.getContext(), RamoGuiaActivity.class);
            intent.putExtra("intentArvore", arvoreEscolhida);
            intent.putExtra("idArvore", arvoreEscolhida.getArvId());
            intent.putExtra("cidadao_key", cidadao);
            //repassa informacao se eh ou nao uma activity do guia
            intent.putExtra("isParentGuia", getIntent().getBooleanExtra("isParentGuia", false));
            startActivity(intent);
        }
    };
}
