/*
 * Lists the conditions for requesting the service in an expandable list, taken from the ficha of
 * the hosting FichaServicoGuiaActivity, and sets the screen title from the titulo_menu argument.
 */
package br.gov.sp.prodesp.spservicos.guia.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import br.gov.sp.prodesp.spservicos.R;
import br.gov.sp.prodesp.spservicos.guia.activity.FichaServicoGuiaActivity;
import br.gov.sp.prodesp.spservicos.guia.adapter.CondicoesParaSolicitarAdapter;
import br.gov.sp.prodesp.spservicos.guia.model.FichaServico;
import br.gov.sp.prodesp.spservicos.guia.model.ficha.CondicaoParaSolicitar;

import java.util.List;

public class CondicoesParaSolicitarFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.guia_fragment_documento_form, container, false);

        FichaServico fichaServico = ((FichaServicoGuiaActivity) getActivity()).getFichaServico();

        // Kept final so the group click listener below can read it to decide whether a group may
        // expand.
        final List<CondicaoParaSolicitar> listCondicoes = fichaServico.getListCondicoesSuperior();

        ExpandableListView expandableListView = (ExpandableListView) view.findViewById(R.id.expandableListViewDocumentoForm);
        CondicoesParaSolicitarAdapter exAdpt =
                new CondicoesParaSolicitarAdapter(fichaServico.getListCondicoesSuperior(), view.getContext());

        expandableListView.setIndicatorBounds(0, 20);
        // A null group indicator hides the default expand arrow.
        expandableListView.setGroupIndicator(null);
        expandableListView.setAdapter(exAdpt);
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true marks the click as handled, which stops the list from expanding a
                // group whose preReqObs is empty. Any other text returns false, and the group
                // expands as usual.
                return listCondicoes.get(groupPosition).getPreReqObs().equals("") ? true : false ;
            }
        });

        String titulo = this.getArguments().getString("titulo_menu");
        getActivity().setTitle(titulo);
        return view;
    }
}
