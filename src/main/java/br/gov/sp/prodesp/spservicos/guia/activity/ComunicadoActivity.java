/*
 * Shows a list of notices for a SERVICO, POSTO or RAMO, chosen by the tipoComunicado extra.
 * onCreate reads the extras and starts the matching task, which hands its list back through
 * onTaskComplete. That callback fills a two-line list with each notice's headline and
 * HTML-rendered text, or shows a connection toast when nothing came back. The action-bar home
 * button closes the activity.
 */
package br.gov.sp.prodesp.spservicos.guia.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import br.gov.sp.prodesp.spservicos.R;
import br.gov.sp.prodesp.spservicos.app.AbstractLifecycleStateActivity;
import br.gov.sp.prodesp.spservicos.app.util.TipoComunicadoEnum;
import br.gov.sp.prodesp.spservicos.guia.model.Comunicado;
import br.gov.sp.prodesp.spservicos.guia.task.AsyncTaskListener;
import br.gov.sp.prodesp.spservicos.guia.task.ComunicadoPostoTask;
import br.gov.sp.prodesp.spservicos.guia.task.ComunicadoRamoTask;
import br.gov.sp.prodesp.spservicos.guia.task.ComunicadoServicoTask;

import java.util.List;

public class ComunicadoActivity extends AbstractLifecycleStateActivity implements AsyncTaskListener<List<Comunicado>> {

    public static final String FICHA_KEY = "ficha_key";

    private List<Comunicado> comunicados;
    private TipoComunicadoEnum tipoComunicado;

    private Integer idPosto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.guia_activity_comunicado);
        // A transparent drawable replaces the action-bar icon so that no icon is visible.
        getActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // getInt returns 0 when "idPosto" is absent.
            idPosto = extras.getInt("idPosto");
            tipoComunicado = (TipoComunicadoEnum) extras.get("tipoComunicado");
        }

        //carrega dados baseado em qual botao foi pressionado
        if (tipoComunicado.equals(TipoComunicadoEnum.SERVICO)) {
            //carrega dados servico
            new ComunicadoServicoTask(this).execute(Integer.toString(getIntent().getIntExtra(FICHA_KEY, 0)));

        } else if (tipoComunicado.equals(TipoComunicadoEnum.POSTO)) {
            //carrega dados posto
            new ComunicadoPostoTask(this).execute(Integer.toString(idPosto));

        } else if (tipoComunicado.equals(TipoComunicadoEnum.RAMO)) {
            //carrega dados ramo
            new ComunicadoRamoTask(this).execute(Integer.toString(idPosto));
        }
    }

    /**
     * No menu is inflated; returning true with home-as-up enabled leaves only the back arrow,
     * which onOptionsItemSelected handles.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //habilita o botao de voltar na action bar
        getActionBar().setDisplayHomeAsUpEnabled(true);
        return true;
    }

    @Override
    public void onTaskComplete(List<Comunicado> result) {

        if (result != null && result.size() > 0) {
            this.comunicados = result;

            //coloca valor na listview
            ListView list = (ListView) findViewById(R.id.listViewComunicadoServico);
            // android.R.id.text1 is the field the base adapter fills with each item's toString();
            // getView then overwrites it and fills text2 as well.
            list.setAdapter(new ArrayAdapter<Comunicado>(this, android.R.layout.simple_list_item_2, android.R.id.text1, comunicados) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View view = super.getView(position, convertView, parent);

                    TextView titulo = (TextView) view.findViewById(android.R.id.text1);
                    TextView informacao = (TextView) view.findViewById(android.R.id.text2);

                    titulo.setText(comunicados.get(position).getComManchete());

                    // The information is parsed as HTML, so markup in the notice shows as
                    // formatting rather than as raw tags.
                    informacao.setText(Html.fromHtml(comunicados.get(position).getComInformacao()));

                    return view;
                }
            });
        } else {
            // Shown for both a null and an empty result; the list is left without an adapter.
            Toast.makeText(this, "Não foi possível conectar com o servidor. Verifique sua internet!", Toast.LENGTH_LONG).show();
        }
        // Set in both branches, after the list or the toast.
        setTitle("Comunicado");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // Finishing returns to whichever activity started this one rather than to a fixed
                // parent.
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
