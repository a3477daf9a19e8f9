/*
 * Shows how the service's result is collected, using the ficha held by the hosting
 * FichaServicoGuiaActivity and the menu title passed in the arguments.
 */
package br.gov.sp.prodesp.spservicos.guia.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.gov.sp.prodesp.spservicos.R;
import br.gov.sp.prodesp.spservicos.guia.activity.FichaServicoGuiaActivity;
import br.gov.sp.prodesp.spservicos.guia.model.FichaServico;

public class ConclusaoRetiradaFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.guia_fragment_conclusao_ret, container, false);
        // The fragment must be created with an arguments bundle holding titulo_menu; without
        // arguments getArguments returns null here.
        String titulo = this.getArguments().getString("titulo_menu");

        FichaServico fichaServico = ((FichaServicoGuiaActivity) getActivity()).getFichaServico();

        TextView textViewInfRetirada = (TextView) view.findViewById(R.id.textViewInfRetirada);
        // Only the exact string "False" selects the HTML withdrawal text; any other value, such as
        // "True", shows the generic conclusion parameter as plain text.
        if(fichaServico.getConclusaoRetirada().getConImediato().equals("False"))
            textViewInfRetirada.setText(Html.fromHtml(fichaServico.getConclusaoRetirada().getConInfRetirada()));
        else
            textViewInfRetirada.setText(fichaServico.getParametros().getParamFichaServicoConclusao());

        getActivity().setTitle(titulo);

        return view;
    }
}
