/*
 * Shows the requester categories of a service ficha in an expandable list and opens the detail
 * screen for a chosen category. Before building the adapter, it prunes the ficha shared with
 * FichaServicoGuiaActivity in place. The pruning therefore also affects anything else that reads
 * that ficha.
 */
package br.gov.sp.prodesp.spservicos.guia.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import br.gov.sp.prodesp.spservicos.R;
import br.gov.sp.prodesp.spservicos.guia.activity.DocumentosFormDetalhesActivity;
import br.gov.sp.prodesp.spservicos.guia.activity.FichaServicoGuiaActivity;
import br.gov.sp.prodesp.spservicos.guia.adapter.SolicitanteCategoriaAdapter;
import br.gov.sp.prodesp.spservicos.guia.model.FichaServico;
import br.gov.sp.prodesp.spservicos.guia.model.ficha.SolicitanteCategoria;

public class DocumentosFormulariosFragment extends Fragment {

    /**
     * Held as a field so the child click listener can look up the clicked category from the same
     * adapter the list shows.
     */
    private SolicitanteCategoriaAdapter exAdpt;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.guia_fragment_solic_cat, container, false);

        String titulo = this.getArguments().getString("titulo_menu");

        FichaServico fichaServico = ((FichaServicoGuiaActivity) getActivity()).getFichaServico();

        // Remove subcategorias sem filhos e sem documentos
        for(int i=0; i<fichaServico.getListSolicSuperior().size();i++){
            // Only second-level entries are pruned: an entry is removed when it has neither
            // children nor documents, and null lists count as empty. Top-level groups are kept
            // even if all their entries are removed.
            for(int j=0; j<fichaServico.getListSolicSuperior().get(i).getFilhos().size(); j++){
                if(fichaServico.getListSolicSuperior().get(i).getFilhos().get(j).getFilhos() == null ||
                   fichaServico.getListSolicSuperior().get(i).getFilhos().get(j).getFilhos().size() == 0){
                    if(fichaServico.getListSolicSuperior().get(i).getFilhos().get(j).getListDocumentos() == null ||
                       fichaServico.getListSolicSuperior().get(i).getFilhos().get(j).getListDocumentos().size() == 0) {
                        fichaServico.getListSolicSuperior().get(i).getFilhos().remove(j);
                        // Stepping back stops the entry that slid into index j from being skipped.
                        // With entries [A, B] and A removed, B moves to index 0, j drops to -1,
                        // and the loop's j++ checks index 0 again.
                        j--;
                    }
                }
            }
        }

        TextView descDocum = (TextView) view.findViewById(R.id.txtDescDocum);
        descDocum.setText(fichaServico.getParametros().getParamFichaServicodocform());
        
        ExpandableListView expandableListView = (ExpandableListView) view.findViewById(R.id.expandableListViewSolicCat);
        exAdpt = new SolicitanteCategoriaAdapter(fichaServico.getListSolicSuperior(), view.getContext());

        expandableListView.setIndicatorBounds(0, 20);
        expandableListView.setAdapter(exAdpt);
        expandableListView.setOnChildClickListener(mOnChildClickListenerDocForm);

        getActivity().setTitle(titulo);

        return view;
    }

    private ExpandableListView.OnChildClickListener mOnChildClickListenerDocForm = new ExpandableListView.OnChildClickListener() {
        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            System.out.println("mOnChildClickListenerDocForm: " + groupPosition + ", " + childPosition);
            SolicitanteCategoria solicSel = (SolicitanteCategoria) exAdpt.getChild(groupPosition, childPosition);

            Intent intent = new Intent(getActivity(), DocumentosFormDetalhesActivity.class);
            intent.putExtra("solicSel", solicSel);
            startActivity(intent);
            // Returning true tells the list the child click was handled. The chosen category
            // travels whole as an intent extra.
            return true;
        }
    };

}
