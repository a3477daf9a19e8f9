/*
 * Shows the documents a requester category must bring: the requester and category on top, the
 * requester's note, then one row per document with its quantity, substitutes, accepted forms,
 * notes and where to obtain it. Started from DocumentosFormulariosFragment with the "solicSel"
 * extra. Up and back just close it.
 */
package br.gov.sp.prodesp.spservicos.guia.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import br.gov.sp.prodesp.spservicos.R;
import br.gov.sp.prodesp.spservicos.app.AbstractLifecycleStateActivity;
import br.gov.sp.prodesp.spservicos.guia.model.ficha.DocumentoFormulario;
import br.gov.sp.prodesp.spservicos.guia.model.ficha.SolicitanteCategoria;

import java.util.ArrayList;
import java.util.List;

/**
 * Opened with a SolicitanteCategoria in the "solicSel" extra. It builds its whole screen in
 * onCreate, with no state of its own.
 */
public class DocumentosFormDetalhesActivity extends AbstractLifecycleStateActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guia_activity_documentos_form_detalhes);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		// A transparent icon hides the action bar icon while the up arrow stays.
		getActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
		setTitle("Documentos:");

		// The extra is required, because solicitante is used without a null check just below.
		SolicitanteCategoria solicitante = (SolicitanteCategoria) getIntent().getSerializableExtra("solicSel");

		// The header is "description - category", or only the description when the category is
		// null or empty: "Pais" with "Menor" gives "Pais - Menor".
		String categoria = solicitante.getCatNomeApresentacao();
		((TextView) findViewById(R.id.textViewSolicitanteDoc)).setText(categoria == null || categoria.equals("")
				? solicitante.getSolDesc() : solicitante.getSolDesc() + " - " + categoria);
		TextView textViewSolObs = (TextView) findViewById(R.id.textViewSolObs);
		// An empty note is hidden with GONE, so it leaves no blank space above the list.
		if (solicitante.getSolObs() == null || solicitante.getSolObs().equals("")) {
			textViewSolObs.setVisibility(View.GONE);
		} else {
			textViewSolObs.setText(Html.fromHtml(solicitante.getSolObs()));
		}

		// A null document list becomes empty, so the list just shows no rows.
		final List<DocumentoFormulario> documentos = solicitante.getListDocumentos() == null
				? new ArrayList<DocumentoFormulario>() : solicitante.getListDocumentos();
		ListView listView = (ListView) findViewById(R.id.listViewDocumentos);
		// text1 is the field the ArrayAdapter fills with toString, and getView then replaces both
		// texts.
		listView.setAdapter(new ArrayAdapter<DocumentoFormulario>(this, android.R.layout.simple_list_item_2, android.R.id.text1, documentos) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// The super call inflates or reuses simple_list_item_2, so getView only sets the
				// two texts.
				View view = super.getView(position, convertView, parent);
				DocumentoFormulario documento = documentos.get(position);
				((TextView) view.findViewById(android.R.id.text1)).setText(documento.getDocNome());
				((TextView) view.findViewById(android.R.id.text2)).setText(Html.fromHtml(detalhes(documento)));
				return view;
			}
		});
	}

	/** The document's details that are filled, one per line, each with its label. */
	private String detalhes(DocumentoFormulario documento) {
		StringBuilder texto = new StringBuilder();
		// The fixed labels and the labels carried by the document (rot fields) are mixed, in this
		// order.
		linha(texto, "Quantidade", documento.getFormatoQtde());
		linha(texto, documento.getRotSubstituto(), documento.getSubstitutos());
		linha(texto, documento.getRotAceitos(), documento.getAceitos());
		linha(texto, documento.getRotObs(), documento.getObs());
		linha(texto, "Onde obter", documento.getLocalObtencao());
		linha(texto, "Site", documento.getSiteObtencao());
		return texto.toString();
	}

	private void linha(StringBuilder texto, String rotulo, String valor) {
		// A null or empty value drops the whole line, label included.
		if (valor != null && !valor.equals("")) {
			// The break goes only before later lines, so the text never starts with an empty line.
			if (texto.length() > 0) {
				texto.append("<br/>");
			}
			// An empty label still leaves empty bold tags. Values are not escaped, so markup
			// inside them is rendered. For example, quantity "2" then site "x" gives
			// "<b>Quantidade: </b>2<br/><b>Site: </b>x".
			texto.append("<b>").append(rotulo == null || rotulo.equals("") ? "" : rotulo + ": ").append("</b>").append(valor);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Up finishes the screen, the same as back.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
