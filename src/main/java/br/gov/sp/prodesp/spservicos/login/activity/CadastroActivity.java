/*
 * Hosts the web registration page, or the password-reset page when the launching intent sets the
 * ESQUECI_MINHA_SENHA extra to true, inside a WebView with JavaScript enabled. The page reaches
 * native code through an object registered under the name "Prodesp". At every page start and
 * finish, the activity runs Prodesp.gravarCodigo with the page's numCPF, emailCidadao and codigo
 * variables. Links to the registration host stay in the view and all others go to an external
 * viewer. One ProgressDialog field covers each load, and Back always returns to HomeActivity.
 */
package br.gov.sp.prodesp.spservicos.login.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import br.gov.sp.prodesp.spservicos.R;
import br.gov.sp.prodesp.spservicos.app.AbstractLifecycleStateActivity;
import br.gov.sp.prodesp.spservicos.app.activity.HomeActivity;
import br.gov.sp.prodesp.spservicos.app.util.Constantes;

public class CadastroActivity extends AbstractLifecycleStateActivity {
    /**
     * Intent extra key. When the extra is missing it reads as false, so the registration URL
     * loads.
     */
    public static final String ESQUECI_MINHA_SENHA = "EXTRA_ESQUECI_SENHA_FLAG";
    /**
     * Created lazily when a page starts loading and set back to null after it is dismissed, so
     * overlapping loads share one dialog.
     */
    ProgressDialog progressDialog;
    ProgressBar progressBar;

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // requestFeature must run before setContentView, or the window rejects it.
        getWindow().requestFeature(Window.FEATURE_PROGRESS);

        setContentView(R.layout.activity_cadastro);

        getWindow().setFeatureInt(Window.FEATURE_PROGRESS,
                Window.PROGRESS_VISIBILITY_ON);

        getActionBar().setDisplayHomeAsUpEnabled(true);
        // A transparent drawable replaces the action bar icon so that only the Up arrow and title
        // show.
        getActionBar().setIcon(
                new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        final WebView webView = (WebView) findViewById(R.id.wvCadastro);
        progressBar = (ProgressBar) findViewById(R.id.progressBarCadastro);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        if (getIntent().getBooleanExtra(ESQUECI_MINHA_SENHA, false)) {
            webView.loadUrl(Constantes.URL_AUTH_ESQUECI_MINHA_SENHA);
        } else {
            webView.loadUrl(Constantes.URL_AUTH_CADASTRO);
        }
        // The scripts injected in onPageStarted and onPageFinished call into this object by the
        // name "Prodesp".
        webView.addJavascriptInterface(new WebAppInterface(this), "Prodesp");

        webView.clearCache(true);

        // Every progress update sets the title to "Carregando..."; onPageFinished puts the app
        // name back.
        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                setTitle("Carregando...");
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            // Returning false lets the WebView load the URL itself, and returning true means it
            // was handed to ACTION_VIEW. A URL with no host, such as a mailto link, parses to a
            // null host; equalsIgnoreCase(null) is false, so that URL goes outside.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Só as páginas do serviço de cadastro abrem aqui, onde está a interface "Prodesp";
                // um link para outro site vai para o navegador.
                if (Uri.parse(Constantes.URL_AUTH_CADASTRO).getHost().equalsIgnoreCase(Uri.parse(url).getHost())) {
                    return false;
                }
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The dialog cannot be cancelled, so the user waits for onPageFinished to dismiss
                // it.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(CadastroActivity.this);
                    progressDialog.setTitle("Carregando...");
                    progressDialog.setMessage("Por favor, aguarde!");
                    progressDialog.setCancelable(false);
                    progressDialog.setIndeterminate(true);
                    progressDialog.show();
                }

                // evaluateJavascript exists from API 19 on, and its result is ignored. Older
                // versions run the same script by loading it as a javascript: URL.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    webView.evaluateJavascript("javascript:Prodesp.gravarCodigo(numCPF, emailCidadao, codigo);", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                        }
                    });
                } else {
                    webView.loadUrl("javascript:Prodesp.gravarCodigo(numCPF, emailCidadao, codigo);");
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                setTitle(R.string.app_name);
                // The dialog is only touched while the activity is not finishing, and it is nulled
                // so the next page start builds a fresh one.
                if (!isFinishingOrFinished() && progressBar != null && progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                    webView.setEnabled(true);

                }

                // The same call repeats once the page has loaded, so the values are read from the
                // finished page as well.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    webView.evaluateJavascript("javascript:Prodesp.gravarCodigo(numCPF, emailCidadao, codigo);", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                        }
                    });
                } else {
                    webView.loadUrl("javascript:Prodesp.gravarCodigo(numCPF, emailCidadao, codigo);");
                }
            }
        });


    }

    @Override
    public void onBackPressed() {
        // Back opens Home in a new task and finishes, which removes this screen from the stack.
        Intent intent = new Intent(this, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }
}
