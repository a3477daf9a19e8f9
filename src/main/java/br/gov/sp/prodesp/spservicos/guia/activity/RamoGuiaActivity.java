/*
 * Walks a tree of branches (Ramo) that leads the user to a service sheet. Started with a tree id,
 * it loads the root branches through RamoTask, or through RamoAgendaTask when apenasAgenda is set.
 * onTaskComplete then takes the first branch as parent and redraws. Started with a parent branch
 * instead, it draws at once. montarTela lists the parent's children, and tapping one opens a new
 * instance of this activity with that child as parent. A parent with no children forwards to
 * RegraAbrangenciaActivity or FichaServicoGuiaActivity. Back and Home both return to the guide
 * start.
 */
package br.gov.sp.prodesp.spservicos.guia.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import br.gov.sp.prodesp.spservicos.R;
import br.gov.sp.prodesp.spservicos.app.AbstractLifecycleStateActivity;
import br.gov.sp.prodesp.spservicos.app.util.LojaGovernoHelper;
import br.gov.sp.prodesp.spservicos.app.util.TipoComunicadoEnum;
import br.gov.sp.prodesp.spservicos.app.util.Util;
import br.gov.sp.prodesp.spservicos.guia.model.Ramo;
import br.gov.sp.prodesp.spservicos.guia.task.AsyncTaskListener;
import br.gov.sp.prodesp.spservicos.guia.task.RamoAgendaTask;
import br.gov.sp.prodesp.spservicos.guia.task.RamoTask;
import br.gov.sp.prodesp.spservicos.login.model.CidadaoEntity;

import java.util.ArrayList;
import java.util.List;

public class RamoGuiaActivity extends AbstractLifecycleStateActivity implements AsyncTaskListener<List<Ramo>> {
    private Integer idArvore;
    /**
     * The branch whose children are listed. It is null until it comes from the intent or from the
     * first loaded branch.
     */
    private Ramo ramoPai = null;
    private boolean apenasAgenda = false;
    private boolean isParentGuia;
    private boolean isDocumentoAgenda;
    private List<Ramo> ramos = null;
    /**
     * Only set in onTaskComplete, from the root branch label. It stays null on screens opened with
     * a parent branch, and that null is what gets forwarded to the service screens from there.
     */
    private String nomeFichaServico;
    private CidadaoEntity cidadao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guia_activity_ramo);
        getActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent))); //ajuste dos icones
        setTitle("Ramos:");

        Bundle extra = getIntent().getExtras();
        // Read from the intent directly, so it is false even when there are no extras.
        isParentGuia = getIntent().getBooleanExtra("isParentGuia", false);
        if (extra != null) {
            // getSerializable returns null for a missing key, so idArvore stays null unless the
            // caller passed a tree id.
            idArvore = (Integer) extra.getSerializable("idArvore");
            ramoPai = (Ramo) extra.getSerializable("intentRamoPai");
            apenasAgenda = extra.getBoolean("apenasAgenda");
            cidadao = (CidadaoEntity) extra.getSerializable("cidadao_key");
            isDocumentoAgenda = extra.getBoolean("documentoAgenda");
        }

        // montarTela runs in both cases. With only a tree id, ramoPai is still null, so the first
        // call installs an empty list. onTaskComplete calls it again once the branches arrive.
        if (idArvore != null) {
            carregarRamos(apenasAgenda);
        }
        montarTela();
    }

    private void carregarRamos(boolean apenasAgenda) {
        if (apenasAgenda) {
            new RamoAgendaTask(RamoGuiaActivity.this).execute(idArvore);
        } else {
            new RamoTask(RamoGuiaActivity.this).execute(idArvore);
        }
    }


    private void montarTela() {
        // Rebuilds the options menu because the choice of menu in onCreateOptionsMenu depends on
        // ramoPai, which may have just changed.
        invalidateOptionsMenu();
        final List<String> rotulos = new ArrayList<String>();
        if (ramoPai != null) {
            // A parent with children becomes a question: its text goes in the header, its label
            // becomes the title and each child's label becomes a row. A leaf parent has nothing to
            // list and forwards to the next screen.
            if (ramoPai.getFilhos() != null && ramoPai.getFilhos().size() != 0) {
                TextView textViewPergunta = (TextView) findViewById(R.id.textViewPergunta);
                textViewPergunta.setText(ramoPai.getPergunta());
                setTitle(ramoPai.getRotulo());
                for (Ramo ramo : ramoPai.getFilhos()) {
                    rotulos.add(ramo.getRotulo());
                }
            } else {
                // A nonzero regraAbrangencia routes through the coverage-rule screen, which also
                // receives the branch id. Zero opens the service sheet directly. Both screens get
                // getIdServico parsed from String to int.
                if (ramoPai.getRegraAbrangencia() != 0) {
                    Intent intent = new Intent(RamoGuiaActivity.this, RegraAbrangenciaActivity.class);
                    intent.putExtra("intentServico", Integer.parseInt(ramoPai.getIdServico()));
                    intent.putExtra("isParentGuia", isParentGuia);
                    intent.putExtra("nomeFichaServico", nomeFichaServico);
                    intent.putExtra("idRamo", ramoPai.getIDRamo());
                    intent.putExtra("isParentGuia", isParentGuia);
                    intent.putExtra("cidadao_key", cidadao);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(RamoGuiaActivity.this, FichaServicoGuiaActivity.class);
                    intent.putExtra("intentServico", Integer.parseInt(ramoPai.getIdServico()));
                    intent.putExtra("isParentGuia", isParentGuia);
                    intent.putExtra("cidadao_key", cidadao);
                    intent.putExtra("nomeFichaServico", nomeFichaServico);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);

                }
            }
        }

        // This also runs for a leaf, which leaves an empty list behind the screen just started.
        final ListView listViewRamos = (ListView) findViewById(R.id.listViewRamos);

        // Lista de ramos com marcador à esquerda de cada item
        listViewRamos.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rotulos) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView textview = (TextView) super.getView(position, convertView, parent);
                textview.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bullet, 0, 0, 0);
                // Sets a 20-pixel gap between the bullet and the label text.
                textview.setCompoundDrawablePadding(20);
                return textview;
            }
        });
        listViewRamos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Matches the clicked row's label against the children. With duplicate labels the
                // last match wins, and with no match an empty Ramo is sent.
                Ramo ramoAux = new Ramo();
                for (Ramo ramo : ramoPai.getFilhos()) {
                    if (ramo.getRotulo().equals(listViewRamos.getItemAtPosition(position))) {
                        ramoAux = ramo;
                    }
                }

                // Each step down is a new instance carrying the chosen child as "intentRamoPai"
                // and no tree id. It therefore skips loading and draws straight from that child.
                Intent intent = new Intent(view.getContext(), br.gov.sp.prodesp.spservicos.guia.activity.RamoGuiaActivity.class);
                intent.putExtra("intentRamoPai", ramoAux);
                intent.putExtra("apenasAgenda", apenasAgenda);
                intent.putExtra("isParentGuia", isParentGuia);
                intent.putExtra("cidadao_key", cidadao);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The branch menu is used only when the parent has a positive comunicadoRamo, a non-empty
        // branch id and no service id. Every other case, including a null ramoPai, gets the
        // generic menu.
        if (ramoPai != null
                && ramoPai.getComunicadoRamo() > 0
                && (ramoPai.getIDRamo() != null && !ramoPai.getIDRamo().toString().isEmpty())
                && (ramoPai.getIdServico() == null || ramoPai.getIdServico().isEmpty()))
            getMenuInflater().inflate(R.menu.menu_generico_ramo, menu);
        else
            getMenuInflater().inflate(R.menu.menu_generico, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.btnMenuSair:
                //deslogando
                Util.logout(this, null);
                return true;// Returum true quando uma ação for feita

            case R.id.btnMenuInicio:
                Util.retornarInicioGuia(this, isParentGuia, cidadao);
                return true;

            case R.id.btnMenuComunicados:
                Intent intent = new Intent(this, ComunicadoActivity.class);
                // The branch id goes under "idPosto", then all of this activity's extras are
                // copied over it. Any "idPosto" extra in this intent therefore replaces the branch
                // id. The RAMO type is set last.
                intent.putExtra("idPosto", ramoPai.getIDRamo());
                intent.putExtras(getIntent());
                intent.putExtra("tipoComunicado", TipoComunicadoEnum.RAMO);
                startActivity(intent);
                return true;

            default:
                return super.onOptionsItemSelected(item);

        }
    }


    @Override
    public void setTitle(CharSequence title) {
        // Every title change also shows the citizen's name as subtitle once cidadao is set. The
        // call in onCreate runs before cidadao is read, so it sets only the title.
        getActionBar().setTitle(title);

        //Verifica se o usuário está logado para exibir o nome do usuário abaixo do título da página
        if (cidadao != null) {
            getActionBar().setSubtitle(cidadao.getNome());
        }
    }

    @Override
    public void onTaskComplete(List<Ramo> ramos) {
        // A null or empty list shows an error dialog and leaves the screen unchanged.
        this.ramos = ramos;
        if (ramos != null && ramos.size() > 0) {
            // Only the first returned branch is used. It becomes the parent, and its label is kept
            // as the service sheet name.
            ramoPai = ramos.get(0);
            nomeFichaServico = ramoPai.getRotulo();
            montarTela();
        } else {
            new LojaGovernoHelper().gerarAlertDialog("ERRO", "Erro ao exibir ramo!", RamoGuiaActivity.this).show();
        }
    }

	@Override
	public void onBackPressed() {
		// Back skips the stack of branch screens and returns straight to the guide start.
		Util.retornarInicioGuia(this, isParentGuia, cidadao);
	}


}
