package br.gov.sp.prodesp.spservicos.app.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import br.gov.sp.prodesp.spservicos.R;
import br.gov.sp.prodesp.spservicos.app.AbstractLifecycleStateActivity;

/**
 * Abre no próprio aplicativo o endereço de um aplicativo web instalado (extra "S_URL").
 */
public class WebViewActivity extends AbstractLifecycleStateActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);

		WebView webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		// Os links seguintes continuam nesta tela em vez de abrir o navegador.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("S_URL"));
	}
}
