/*
 * Lists the service points where a service can be requested. A search box filters the list by
 * text, and a banner appears when any listed point reports an occurrence. The points come from the
 * ficha of the hosting FichaServicoGuiaActivity, narrowed to those named in the activity's
 * postosRegraAbrangencia extra when it is present, and are sorted by municipality name. Tapping a
 * point opens PostoActivity with its id, the citizen, the service id and flags for its
 * occurrences, notices and whether it is mobile.
 */
package br.gov.sp.prodesp.spservicos.guia.fragment;

import android.app.Fragment;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;

import br.gov.sp.prodesp.spservicos.R;
import br.gov.sp.prodesp.spservicos.guia.activity.FichaServicoGuiaActivity;
import br.gov.sp.prodesp.spservicos.guia.activity.PostoActivity;
import br.gov.sp.prodesp.spservicos.guia.adapter.OndeSolicitarAdapter;
import br.gov.sp.prodesp.spservicos.guia.model.FichaServico;
import br.gov.sp.prodesp.spservicos.guia.model.ficha.OndeSolicitar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class OndeSolicitarFragment extends Fragment {

    /**
     * Holds the sorted points shown by the adapter; the click listener and the occurrence check
     * both read it.
     */
    private List<OndeSolicitar> listPostos;
    private ListView listViewOndeSolicitar;
    private Integer idServico;
    private LinearLayout linearLayoutSobreOcorrencia;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.guia_fragment_onde_solicitar, container, false);
        // Needed so the platform calls onCreateOptionsMenu and the search item appears.
        setHasOptionsMenu(true);

        String titulo = this.getArguments().getString("titulo_menu");
        // The id_servico argument must be numeric, or parseInt throws.
        idServico = Integer.parseInt(this.getArguments().getString("id_servico"));

        FichaServico fichaServico = ((FichaServicoGuiaActivity)getActivity()).getFichaServico();

        List<OndeSolicitar> postosRegraAbrangencia =
                (List<OndeSolicitar>) getActivity().getIntent().getSerializableExtra("postosRegraAbrangencia");

        if(postosRegraAbrangencia == null || postosRegraAbrangencia.size() == 0) {
            listPostos = fichaServico.getOndeSolicitar(); // Fallback caso não possua regra de abrangencia
        } else {
            // Points are kept in the order of the coverage list, taking the ficha's full entry for
            // each matching id. A coverage point with no match is dropped, and an id listed twice
            // is added twice.
            listPostos = new ArrayList<>();
            for (OndeSolicitar posto : postosRegraAbrangencia) {
                for (OndeSolicitar postoAll : fichaServico.getOndeSolicitar()) {
                    if(posto.getPostoID().equals(postoAll.getPostoID())) {
                        listPostos.add(postoAll);
                    }
                }
            }
        }

        // Sorts in place by municipality name with String.compareTo, which is case-sensitive, so
        // "Zeta" sorts before "abc". In the fallback case this reorders the ficha's own list.
        Collections.sort(listPostos, new Comparator<OndeSolicitar>() {
            @Override
            public int compare(OndeSolicitar o1, OndeSolicitar o2) {
                return o1.getMunNome().compareTo(o2.getMunNome());
            }
        });

        linearLayoutSobreOcorrencia = (LinearLayout) view.findViewById(R.id.linearLayoutSobreOcorrencia);
        // Must run after the list is final and the layout is found, since it reads listPostos and
        // toggles the banner.
        verificarPostoOcorrencia();
        
        listViewOndeSolicitar = (ListView) view.findViewById(R.id.listViewOndeSolicitar);

        OndeSolicitarAdapter ondSolAdpt = new OndeSolicitarAdapter(idServico, listPostos, view.getContext());
        listViewOndeSolicitar.setAdapter(ondSolAdpt);

        listViewOndeSolicitar.setTextFilterEnabled(true);
        listViewOndeSolicitar.setOnItemClickListener(mOnItemClickListener);

        getActivity().setTitle(titulo);

        return view;
    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = null;
            for (OndeSolicitar o : listPostos){
                // The clicked point is taken from the list view's adapter, then matched by postoID
                // against listPostos to find the entry whose data fills the intent.
                OndeSolicitar postoClicado = (OndeSolicitar) listViewOndeSolicitar.getItemAtPosition(position);
                if(o.getPostoID().equals(postoClicado.getPostoID())) {
                    intent = new Intent(view.getContext(), PostoActivity.class);
                    intent.putExtra("idPosto", o.getPostoID());
                    intent.putExtra("cidadao_key",
                            getActivity().getIntent().getSerializableExtra("cidadao_key"));
                    intent.putExtra("idSrv", idServico);

                    // hasOcor is false only when all four occurrence counters are exactly "0". A
                    // point with, say, queda "1" and the rest "0" gets true.
                    if (o.getEsgotamentoSenhaNormal().equals("0")
                            && o.getEsgotamentoSenhaPreferencial().equals("0")
                            && o.getQuedaOcorrencias().equals("0")
                            && o.getOutrasOcorrencias().equals("0")) {
                        intent.putExtra("hasOcor", false);
                    } else {
                        intent.putExtra("hasOcor", true);
                    }

                    if(!o.getQtdComunicados().equals("0")) {
                        intent.putExtra("hasComunicado", true);
                    } else {
                        intent.putExtra("hasComunicado", false);
                    }

                    // Type "M", after trimming spaces, marks a mobile point; only then is its
                    // route id sent along.
                    if (o.getPostTipo().trim().equals("M")) { // Posto Móvel
                        intent.putExtra("idRoteiro", o.getRoteiroID());
                        intent.putExtra("isPostoMovel", true);
                    } else {
                        intent.putExtra("isPostoMovel", false);
                    }
                    break;
                }
            }
            startActivity(intent);
        }
    };

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.guia_menu_onde_solicitar, menu);

        SearchManager searchManager =
                (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView =
                (SearchView) menu.findItem(R.id.search).getActionView();
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getActivity().getComponentName()));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's default handling; filtering
                // already happens as the text changes.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Empty text clears the filter so every point shows again. Otherwise the list
                // passes the text to its adapter's filter, which was enabled in onCreateView.
                if (newText.isEmpty()) {
                    listViewOndeSolicitar.clearTextFilter();
                } else {
                    listViewOndeSolicitar.setFilterText(newText);
                }
                return true;
            }
        });

        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Hides the banner first, then shows it as soon as any point has a counter other than "0"; an
     * empty list leaves it hidden.
     */
    private void verificarPostoOcorrencia(){
        linearLayoutSobreOcorrencia.setVisibility(LinearLayout.GONE);
        for(int i=0; i<listPostos.size(); i++){
            if(!listPostos.get(i).getEsgotamentoSenhaNormal().equals("0")
                    || !listPostos.get(i).getEsgotamentoSenhaPreferencial().equals("0")
                    || !listPostos.get(i).getQuedaOcorrencias().equals("0")
                    || !listPostos.get(i).getOutrasOcorrencias().equals("0")){
                linearLayoutSobreOcorrencia.setVisibility(LinearLayout.VISIBLE);
                break;
            }
        }
    }
}
