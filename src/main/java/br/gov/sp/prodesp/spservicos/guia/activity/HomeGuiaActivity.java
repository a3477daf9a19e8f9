/*
 * Shows a level of the services guide as a bulleted list of highlighted entries fetched by
 * ServicosMaisSolicitadosTask. Tapping an entry finishes this instance and starts a new one
 * carrying that entry as "intentMenuPai" plus the label history so far. An instance whose parent
 * has an arvID forwards straight to RamoGuiaActivity and finishes. When offline, a dialog offers a
 * retry or a return to the app's home. Search submissions are forwarded with their query to
 * ArvoreGuiaActivity.
 */
package br.gov.sp.prodesp.spservicos.guia.activity;

import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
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
import br.gov.sp.prodesp.spservicos.app.util.Util;
import br.gov.sp.prodesp.spservicos.guia.model.ServicosMaisSolicitados;
import br.gov.sp.prodesp.spservicos.guia.task.AsyncTaskListener;
import br.gov.sp.prodesp.spservicos.guia.task.ServicosMaisSolicitadosTask;
import br.gov.sp.prodesp.spservicos.login.model.CidadaoEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

public class HomeGuiaActivity extends AbstractLifecycleStateActivity implements AsyncTaskListener<List<ServicosMaisSolicitados>> {

    /**
     * Passed along in every intent this screen starts. It gets a fresh atendimento id each time
     * the list is built.
     */
    private CidadaoEntity cidadao;
    private boolean isParentGuia;
    private boolean apenasAgenda = false;
    /**
     * Labels of the entries chosen so far, in order. The last one becomes the title, and the list
     * travels between instances through the "historicoNavMenuPortal" extra.
     */
    private LinkedList<String> historicoNavMenuPortal = new LinkedList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.guia_activity_home);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));

        setTitle("Serviços");

        Bundle bundle = getIntent().getExtras();
        // Extras are read without a null check, so callers must always supply them.
        cidadao = (CidadaoEntity) bundle.getSerializable("cidadao_key");
        isParentGuia = bundle.getBoolean("isParentGuia");

        handleIntent(getIntent());

        if (bundle.containsKey("historicoNavMenuPortal"))
            historicoNavMenuPortal = new LinkedList<String>((List) bundle.getSerializable("historicoNavMenuPortal"));

        ServicosMaisSolicitados menuPai = (ServicosMaisSolicitados) bundle.getSerializable("intentMenuPai");
        apenasAgenda = bundle.getBoolean("apenasAgenda");

        // There are three cases. With no parent, the top-level list is fetched. A parent with an
        // arvID hands off to the branch screen. A parent without an arvID starts no load and
        // leaves the layout as it is.
        if (menuPai == null)
            carregar();
        else if (menuPai.getArvID() != null) {
            Intent intent = new Intent(HomeGuiaActivity.this, RamoGuiaActivity.class);
            intent.putExtra("idArvore", menuPai.getArvID());
            intent.putExtra("apenasAgenda", apenasAgenda);
			intent.putExtra("isParentGuia", isParentGuia);
			intent.putExtra("cidadao_key", cidadao);
            startActivity(intent);
            // Finishing keeps back navigation from the branch screen from landing on this
            // pass-through instance.
            finish();
        }
    }

    /**
     * The online check comes before the task. The result arrives in onTaskComplete. When offline,
     * the dialog's retry calls back into this method.
     */
    private void carregar() {
        if (Util.isOnline(getApplicationContext())) {
            ServicosMaisSolicitadosTask task = new ServicosMaisSolicitadosTask(HomeGuiaActivity.this);
            task.execute();
        } else
            displayErroOnline();
    }

    private void montarTela(final List<ServicosMaisSolicitados> menusServicosMaisSolicitados) {

        // A null list, from a failed task, or an activity already finishing leaves the screen
        // untouched.
        if (menusServicosMaisSolicitados == null || isFinishingOrFinished())
            return;

        // A new random UUID is assigned each time the list is built.
        if (cidadao != null)
            cidadao.setIdAtendimento(gerarIdAtendimento());

        // Below the root level, the title becomes the last chosen label and the prompt text
        // changes.
        if (!historicoNavMenuPortal.isEmpty()) {
            TextView textViewServicosMaisSolicitados = (TextView) findViewById(R.id.textViewServicosMaisSolicitados);
            textViewServicosMaisSolicitados.setText("Escolha uma das opções abaixo.");
        	setTitle(historicoNavMenuPortal.getLast());
        }

        Collections.sort(menusServicosMaisSolicitados, new Comparator<ServicosMaisSolicitados>() {
            @Override
            public int compare(ServicosMaisSolicitados o1, ServicosMaisSolicitados o2) {

                // Entries without a sort order go after those with one.
                if (o1.getArvOrdDestPortal() == null ||
                        o2.getArvOrdDestPortal() == null)
                    return Boolean.compare(o1.getArvOrdDestPortal() == null, o2.getArvOrdDestPortal() == null);
                return o1.getArvOrdDestPortal().compareTo(o2.getArvOrdDestPortal());
            }
        });

        Collections.sort(menusServicosMaisSolicitados, new Comparator<ServicosMaisSolicitados>() {
            @Override
            public int compare(ServicosMaisSolicitados o1, ServicosMaisSolicitados o2) {

                // Entries without a sort order go by label; the others keep the order above.
                if (o1.getArvOrdDestPortal() == null &&
                        o2.getArvOrdDestPortal() == null)
                    return -o2.getArvRotulo().compareTo(o1.getArvRotulo());
                if (o1.getArvOrdDestPortal() == null || o2.getArvOrdDestPortal() == null)
                    return Boolean.compare(o1.getArvOrdDestPortal() == null, o2.getArvOrdDestPortal() == null);
                return o1.getArvOrdDestPortal().compareTo(o2.getArvOrdDestPortal());
            }
        });

		// The adapter holds labels only. The click handler maps a tapped label back to its entry.
		List<String> rotulosOpcoesDestaques = new ArrayList<String>();
		for (ServicosMaisSolicitados sms : menusServicosMaisSolicitados) {
			rotulosOpcoesDestaques.add(sms.getArvRotulo());
		}

        final ListView listViewServicosMaisSolicitados = (ListView) findViewById(R.id.listViewServicosMaisSolicitados);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                this, android.R.layout.simple_list_item_1, rotulosOpcoesDestaques) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // get the TextView from the ListView item
                final TextView textView = (TextView) super.getView(position, convertView, parent);

                // add a bullet icon to the left of the text
                textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bullet, 0, 0, 0);
                // Padding in pixels between the bullet drawable and the text.
                textView.setCompoundDrawablePadding(20);

                return textView;
            }
        };

		listViewServicosMaisSolicitados.setAdapter(adapter);

		listViewServicosMaisSolicitados.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Every entry whose label equals the tapped text is appended to the history, and
                // the last such entry becomes selItem. If nothing matches, a blank entry is sent
                // and history is unchanged.
                ServicosMaisSolicitados selItem = new ServicosMaisSolicitados();
                Iterator<ServicosMaisSolicitados> iterator = menusServicosMaisSolicitados.iterator();
                while(iterator.hasNext()) {
					final ServicosMaisSolicitados menu = iterator.next();
					if (menu.getArvRotulo().equals(listViewServicosMaisSolicitados.getItemAtPosition(position))) {
						historicoNavMenuPortal.add(menu.getArvRotulo());
						selItem = menu;
					}
				}
				Intent intent = new Intent(view.getContext(), HomeGuiaActivity.class);
                // With CLEAR_TOP and the finish below, the next level replaces this instance
                // instead of stacking on it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("intentMenuPai", selItem);
                intent.putExtra("apenasAgenda", apenasAgenda);
                intent.putExtra("historicoNavMenuPortal", historicoNavMenuPortal);
				intent.putExtra("cidadao_key", cidadao);
				intent.putExtra("isParentGuia", isParentGuia);

                finish();
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.guia_activity_menu_arvore, menu);

        // Get the SearchView and set the searchable configuration
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchViewItem = menu.findItem(R.id.search);
        final SearchView searchView = (SearchView) searchViewItem.getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // Both the up arrow and Início return to the guide start.
            case android.R.id.home:
                Util.retornarInicioGuia(this, isParentGuia, cidadao);
                return true;

            case R.id.btnMenuInicio:
                Util.retornarInicioGuia(this, isParentGuia, cidadao);
                return true;

            case R.id.btnMenuSair:
                Util.logout(this, null);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        getActionBar().setTitle(title);
		if(cidadao != null){
			getActionBar().setSubtitle(cidadao.getNome());
		}
    }

    /**
     * Retry calls carregar again, which reopens this dialog while the device stays offline. Cancel
     * returns to the app's main home.
     */
    private void displayErroOnline() {

        Util.gerarMensagemDuasOpcoes(this, getString(R.string.msg_device_disconnected), "Mensagem", "Tentar Novamente", "Cancelar",
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {

                        carregar();
                    }
                },
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {

                        Util.retornarHomeActivity(HomeGuiaActivity.this);
                    }
                }).show();
    }

    /**
     * A search delivered to a running instance is forwarded the same way as one received at
     * creation.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        handleIntent(intent);
    }

    /**
     * Only ACTION_SEARCH intents are acted on. The query goes to ArvoreGuiaActivity with
     * apenasAgenda always false.
     */
    private void handleIntent(Intent intent) {

        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {

            final String query = intent.getStringExtra(SearchManager.QUERY);
            Intent intentServico = new Intent(HomeGuiaActivity.this, ArvoreGuiaActivity.class);
            intentServico.putExtra("apenasAgenda", false);
			intentServico.putExtra("isParentGuia", isParentGuia);
			intentServico.putExtra("cidadao_key", cidadao);
            intentServico.putExtra("str_query", query);

            startActivity(intentServico);
        }
    }

    private String gerarIdAtendimento() {
        return UUID.randomUUID().toString();
    }

	@Override
    public void onTaskComplete(List<ServicosMaisSolicitados> result) {
		historicoNavMenuPortal = new LinkedList<String>();
        montarTela(result);
    }

    /**
     * Back always leaves the guide to its start rather than going up one level.
     */
    @Override
    public void onBackPressed() {
        Util.retornarInicioGuia(this, isParentGuia, cidadao);
    }
}
