/*
 * Fills the payment screen from the hosting activity's FichaServico. It shows either the HTML
 * payment details or, when the "no payment" flag is set, a plain text taken from the sheet's
 * Parametros. The exemption text and its label are blanked when there is no exemption content. As
 * in the sibling fragments, the title comes from the "titulo_menu" argument.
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

public class QuantoOndeComoPagarFragment extends Fragment {
	
	@Override 
    public View onCreateView(LayoutInflater inflater, ViewGroup container, 
        Bundle savedInstanceState) { 
		View rootView = inflater.inflate(R.layout.guia_fragment_pagamento, container, false);

		String titulo = getArguments().getString("titulo_menu");
		
		FichaServico fichaServico = ((FichaServicoGuiaActivity) getActivity()).getFichaServico();
		
		TextView tvInfHTML = (TextView) rootView.findViewById(R.id.textViewPagInfHTML);
		TextView tvCasosIsenHTML = (TextView) rootView.findViewById(R.id.textViewPagCasosIsenHTML);
		TextView tvLabeCasosIsencao = (TextView) rootView.findViewById(R.id.labelCasosIsencao);

		// The comparison is exact and case-sensitive: "True" selects the parameter text, while
		// "true", "TRUE" or null-free other values show the HTML details. A null flag throws here.
		if (!fichaServico.getQuantoOndeComoPagar().getPagNaoHa().equals("True")) {
			tvInfHTML.setText(Html.fromHtml(fichaServico.getQuantoOndeComoPagar().getPagInfHTML()));
		} else {
			// This text is set as-is, not run through Html.fromHtml, so any markup in it shows
			// literally.
			tvInfHTML.setText(fichaServico.getParametros().getParamFichaServicoPagamento());
		}
		
		// The null test comes first so equals is never called on null. Either case blanks both
		// views to "" instead of hiding them.
		if (fichaServico.getQuantoOndeComoPagar().getPagCasosIsenHTML() == null || fichaServico.getQuantoOndeComoPagar().getPagCasosIsenHTML().equals("")) {
			tvLabeCasosIsencao.setText("");
			tvCasosIsenHTML.setText("");
		} else {
			tvCasosIsenHTML.setText(Html.fromHtml(fichaServico.getQuantoOndeComoPagar().getPagCasosIsenHTML()));
		}
		
		getActivity().setTitle(titulo);
		
		return rootView; 
	}
}
