/*
 * Loads the places for the id in the orgaos path segment through WebClientAgenda and hands the
 * Retorno to the activity. The activity must implement LocalDelegate, or the constructor's cast
 * throws ClassCastException.
 */
package br.gov.sp.prodesp.spservicos.agenda.task.privado;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import br.gov.sp.prodesp.spservicos.agenda.model.privado.Retorno;
import br.gov.sp.prodesp.spservicos.app.AbstractLifecycleStateActivity;
import br.gov.sp.prodesp.spservicos.login.model.CidadaoEntity;
import br.gov.sp.prodesp.spservicos.app.util.Constantes;

public class LocalTask extends AsyncTask<String, Void, Retorno> {

    /**
     * Only strings[0] is used: execute("7") requests .../locais/orgaos/7, and any further
     * arguments are ignored.
     */
    private final String server_url = Constantes.URL_AGENDA_MOBILE + "/v1/locais/orgaos/%s";

    private final AbstractLifecycleStateActivity activity;
    private final String mToken;

    private LocalDelegate callback;

    private ProgressDialog progress;

    public LocalTask(final AbstractLifecycleStateActivity activity, final CidadaoEntity cidadao) {

        super();
        this.activity = activity;
        mToken = cidadao.getToken();

        this.callback = (LocalDelegate) this.activity;

        progress = new ProgressDialog(activity);
        progress.setMessage("Aguarde...");
        progress.setIndeterminate(true);
        progress.setCancelable(false);
        progress.show();
    }


    @Override
    protected Retorno doInBackground(String... strings) {
        return new WebClientAgenda(String.format(server_url, strings[0]), mToken, null, null).get();
    }

    @Override
    protected void onPostExecute(Retorno retorno) {
        if (!activity.isFinishingOrFinished() && progress != null && progress.isShowing())
            progress.dismiss();


        progress = null;

        // The dialog is dismissed only if the activity is not finishing, but the delegate is
        // called in both cases.
        this.callback.onTaskCompleteLocal(retorno);
    }
}
