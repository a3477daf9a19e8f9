/*
 * Shows the occurrences recorded for one service at one post. onCreate reads the post and service
 * ids from the launching intent and passes them as strings to an OcorrenciaComunicadoTask. The
 * task reports back through onTaskComplete, which fills the list view with the returned
 * occurrences or shows a connection error toast when the result is null. The options menu offers
 * back navigation and logout.
 */
package br.gov.sp.prodesp.spservicos.guia.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.Toast;

import br.gov.sp.prodesp.spservicos.R;
import br.gov.sp.prodesp.spservicos.app.AbstractLifecycleStateActivity;
import br.gov.sp.prodesp.spservicos.app.util.Util;
import br.gov.sp.prodesp.spservicos.guia.adapter.OcorrenciaAdapter;
import br.gov.sp.prodesp.spservicos.guia.model.Ocorrencia;
import br.gov.sp.prodesp.spservicos.guia.model.OcorrenciaComunicado;
import br.gov.sp.prodesp.spservicos.guia.task.AsyncTaskListener;
import br.gov.sp.prodesp.spservicos.guia.task.OcorrenciaComunicadoTask;

public class OcorrenciaActivity extends AbstractLifecycleStateActivity implements AsyncTaskListener<OcorrenciaComunicado> {
    /**
     * Set from the "idPosto" and "idSrv" extras. Bundle.getInt returns 0 for a missing key, so a
     * bundle without these keys gives ids of 0.
     */
    private Integer idPosto;
    private Integer idServico;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guia_activity_ocorrencia);
        setTitle("Ocorrências:");
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent))); //ajuste dos icones

        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            idPosto = extra.getInt("idPosto");
            idServico = extra.getInt("idSrv");
        }

        // The task takes a String array ordered as post id, then service id. It starts after
        // setContentView so that onTaskComplete can find the list view.
        new OcorrenciaComunicadoTask(this).execute(new String[]{idPosto.toString(), idServico.toString()});
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_generico, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

            case R.id.btnMenuSair:
                //deslogando
                Util.logout(this, null);
                return true;// Returum true quando uma ação for feita

            default:
                return super.onOptionsItemSelected(item);

        }
    }

    @Override
    public void onTaskComplete(OcorrenciaComunicado ocorrencia) {
        // A null result is taken as a failed connection. A non-null result replaces any adapter
        // the list already had.
        if (ocorrencia != null) {
            ListView listView = (ListView) findViewById(R.id.listViewOcorrencia);
            OcorrenciaAdapter adapter = new OcorrenciaAdapter(ocorrencia.getOcorrencias(),OcorrenciaActivity.this);
            listView.setAdapter(adapter);
            for (Ocorrencia elem : ocorrencia.getOcorrencias()) {
                System.out.println(elem.getMotivo());
            }
        } else {
            Toast.makeText(this,
                    "Não foi possível conectar com o servidor. Verifique sua internet!",
                    Toast.LENGTH_LONG).show();
        }
    }

}
