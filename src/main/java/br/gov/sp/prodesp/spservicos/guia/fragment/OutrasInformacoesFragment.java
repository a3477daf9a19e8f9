/*
 * Builds the "other information" screen of a service sheet from the FichaServico held by the
 * hosting FichaServicoGuiaActivity. The title comes from the "titulo_menu" argument and is applied
 * to the activity once the views are filled. Two view pairs are handled separately: label with
 * observation, and tel/fax label with its value. Each pair is hidden when its source string is
 * empty and otherwise rendered from HTML.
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

public class OutrasInformacoesFragment extends Fragment {
	
	@Override 
    public View onCreateView(LayoutInflater inflater, ViewGroup container, 
        Bundle savedInstanceState) { 
		View rootView = inflater.inflate(R.layout.guia_fragment_outras_inf, container, false);

		String titulo = getArguments().getString("titulo_menu");
		
		// The cast requires the host to be a FichaServicoGuiaActivity; any other host throws
		// ClassCastException here.
		FichaServico fichaServico = ((FichaServicoGuiaActivity) getActivity()).getFichaServico();
		
		TextView tvRotulo = (TextView) rootView.findViewById(R.id.textViewInfRotulo);
		TextView tvObs = (TextView) rootView.findViewById(R.id.textViewInfObs);
		
		TextView tvLabelTelFax = (TextView) rootView.findViewById(R.id.labelInfTelFax);		
		TextView tvTelFax = (TextView) rootView.findViewById(R.id.textViewInfTelFax);
		
		// Both views are keyed on the label string alone, so an empty label also hides a non-empty
		// observation. The label must be non-null, since equals is called on it.
		if (fichaServico.getOutrasInformacoes().getInfRotulo().equals("")) {
			tvRotulo.setVisibility(View.GONE);
			tvObs.setVisibility(View.GONE);
		} else {
			tvRotulo.setText(Html.fromHtml(fichaServico.getOutrasInformacoes().getInfRotulo()));
			tvObs.setText(Html.fromHtml(fichaServico.getOutrasInformacoes().getInfObs()));
		}
		
		if (fichaServico.getOutrasInformacoes().getInfTelFax().equals("")) {
			tvLabelTelFax.setVisibility(View.GONE);
			tvTelFax.setVisibility(View.GONE);
		} else {
			// The label is set visible explicitly whenever tel/fax text exists, so it appears even
			// if the layout declares it hidden.
			tvLabelTelFax.setVisibility(View.VISIBLE);
			tvTelFax.setText(Html.fromHtml(fichaServico.getOutrasInformacoes().getInfTelFax()));
		}
		
		getActivity().setTitle(titulo);
		
		return rootView; 
	}
}
