/*
 * Loads the places where a complaint can be filed and lets the user pick one for the calling
 * screen. onCreate reads any earlier choice from the intent and starts a LocalTask, with this
 * activity as its LocalDelegate, so onTaskComplete later fills the ListView or shows a dialog.
 * Tapping a row returns that Local through setResult with RESULT_OK and closes the screen, while
 * the home button closes it with no result set.
 */
package br.gov.sp.prodesp.spservicos.ouvidoria.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import br.gov.sp.prodesp.spservicos.R;
import br.gov.sp.prodesp.spservicos.app.AbstractLifecycleStateActivity;
import br.gov.sp.prodesp.spservicos.ouvidoria.adapter.LocalAdapter;
import br.gov.sp.prodesp.spservicos.ouvidoria.model.Local;
import br.gov.sp.prodesp.spservicos.ouvidoria.model.RetornoLocal;
import br.gov.sp.prodesp.spservicos.ouvidoria.task.LocalDelegate;
import br.gov.sp.prodesp.spservicos.ouvidoria.task.LocalTask;
import br.gov.sp.prodesp.spservicos.ouvidoria.util.Alert;
import br.gov.sp.prodesp.spservicos.ouvidoria.util.Constantes;

import java.util.List;

/**
 * Activity para exibicao de locais onde foi a manifestacao
 */
public class LocalActivity extends AbstractLifecycleStateActivity implements LocalDelegate, AdapterView.OnItemClickListener {

    /**
     * Place chosen earlier, received from the caller; it can stay null. It is passed to the
     * adapter, which marks the current choice in the list.
     */
    private Local local;
    private ListView lvLocal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_manifestacao);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)) );
        lvLocal = (ListView) findViewById(R.id.lvLocal);
        lvLocal.setOnItemClickListener(this);
        // Both the extras bundle and the PARAM_LOCAL entry are checked, so a caller that sends no
        // extras or a null place leaves local as null.
        if (getIntent().getExtras() != null &&
                getIntent().getExtras().get(Constantes.PARAM_LOCAL) != null) {
            local = (Local)getIntent().getExtras().getParcelable(Constantes.PARAM_LOCAL);
        }
        // The list stays empty until the task reports back through onTaskComplete.
        LocalTask task = new LocalTask(this,this);
        task.execute();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        Local itemLocal = (Local)adapterView.getItemAtPosition(position);

        // A null row is ignored and the screen stays open; otherwise the chosen Local goes back
        // under PARAM_LOCAL, where SelecionarLocalActivity reads it in onActivityResult.
        if (itemLocal != null){

            Intent intent = new Intent();
            intent.putExtra(Constantes.PARAM_LOCAL, itemLocal);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    //-------------------------------------------------------------------------------
    // SUCCESS EVENT
    //-------------------------------------------------------------------------------

    @Override
    public void onTaskComplete(RetornoLocal retornoLocal) {

        // The task can finish after the user has left, and returning here keeps dialogs and
        // adapters off a closing activity.
        if(isFinishingOrFinished()){
            return;
        }

        // Three outcomes: a non-empty list fills the ListView; an empty or null list shows the
        // server's mensagem when it has text; otherwise, or when there is no result at all, a
        // fixed retry message is shown.
        if (retornoLocal != null){
            if (retornoLocal.getListLocal() != null && !retornoLocal.getListLocal().isEmpty()) {
                setAdapter(retornoLocal.getListLocal());
            }else {
                if (retornoLocal.getMensagem() != null && !retornoLocal.getMensagem().isEmpty()){
                    Alert.mostrarDialogSimples(retornoLocal.getMensagem(), this);
                }else{
                    String message = "Não foi possível buscar os locais de manifestação, tentar novamente mais tarde!";
                    Alert.mostrarDialogSimples(message, this);
                }
            }

        }else{
            String message = "Não foi possível buscar os locais de manifestação, tentar novamente mais tarde!";
            Alert.mostrarDialogSimples(message, this);
        }
    }

    private  void setAdapter(List<Local> listLocal){

        LocalAdapter adapter = new LocalAdapter(this, listLocal, local);
        lvLocal.setAdapter(adapter);
    }

    //-------------------------------------------------------------------------------
    // NAVIGATION BEHAVIOR
    //-------------------------------------------------------------------------------

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Finishing without setResult gives the caller RESULT_CANCELED, so its previous
                // place is kept.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
