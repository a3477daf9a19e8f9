/*
 * Shows the "when to request" period of the sheet held by the hosting FichaServicoGuiaActivity. It
 * renders that HTML into one TextView and sets the activity title from the "titulo_menu" argument.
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

public class QuandoSolicitarFragment extends Fragment {
	
	@Override 
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) { 
		View rootView = inflater.inflate(R.layout.guia_fragment_quando_solicitar, container, false);

		String titulo = getArguments().getString("titulo_menu");
		
		FichaServico fichaServico = ((FichaServicoGuiaActivity) getActivity()).getFichaServico();
		
		TextView tvData = (TextView) rootView.findViewById(R.id.textViewQdoPeriodo);
		// Html.fromHtml turns markup into styled text. The period string is passed without a
		// check, so the QuandoSolicitar section must be present before this view is created.
		tvData.setText(Html.fromHtml(fichaServico.getQuandoSolicitar().getQdoPeriodo()));
		
		getActivity().setTitle(titulo);
		
		return rootView; 
	}
}
