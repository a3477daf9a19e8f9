/*
 * AsyncTask that downloads the package listing for a given version and hands it to HomeActivity.
 * onPreExecute shows a non-cancelable loading dialog. doInBackground fetches JSON through
 * WebClient from URL_BUSCAR_PACOTE formatted with versaoPacote and converts it with
 * PacoteConverter. onPostExecute closes the dialog and either passes the PacoteEntity on or shows
 * an error dialog.
 */
package br.gov.sp.prodesp.spservicos.app.task;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import br.gov.sp.prodesp.spservicos.app.util.Constantes;
import br.gov.sp.prodesp.spservicos.app.activity.HomeActivity;
import br.gov.sp.prodesp.spservicos.app.converter.PacoteConverter;
import br.gov.sp.prodesp.spservicos.app.model.PacoteEntity;
import br.gov.sp.prodesp.spservicos.app.util.Util;

public class PacoteListarTask extends AsyncTask<Void, Void, PacoteEntity> {

    private final String server_url = Constantes.URL_BUSCAR_PACOTE;

    private HomeActivity activity;

    protected ProgressDialog progress;

    /**
     * Boxed; String.format writes a null version into the URL as the text null.
     */
    private Integer versaoPacote;

    public PacoteListarTask(HomeActivity activity, Integer versaoPacote) {
        this.progress = new ProgressDialog(activity);
        this.activity = activity;
        this.versaoPacote = versaoPacote;
    }

    @Override
    protected PacoteEntity doInBackground(Void... params) {
        WebClient cliente = new WebClient (String.format(server_url, versaoPacote));
        String json = cliente.get();

        // A null from the converter reaches onPostExecute and leads to the error dialog instead of
        // the delegate.
        return PacoteConverter.get(json);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        this.progress.setMessage("Carregando aplicativos...");
        this.progress.setIndeterminate(true);
        this.progress.setCancelable(false);
        this.progress.show();
    }

    @Override
    protected void onPostExecute(PacoteEntity result) {

        // The dialog exists from the constructor and is shown in onPreExecute, so progress is
        // never null at this point.
        if (!activity.isFinishingOrFinished() && progress.isShowing()) {
            progress.dismiss();
        }

        // The delegate is called only with a non-null result. Otherwise an error dialog is shown,
        // unless the activity is finishing and has no window left for it.
        if (result != null) {
            activity.lidaComRetornoListar(result);
        } else if (!activity.isFinishingOrFinished()) {
            Util.gerarMensagem(activity, "Erro ao recuperar dados. Tente novamente mais tarde!", "ERRO", "OK", null)
                    .show();
        }
    }
}
