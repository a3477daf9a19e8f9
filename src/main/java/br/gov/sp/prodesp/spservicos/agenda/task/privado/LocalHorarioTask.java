/*
 * Fetches, through WebClientAgenda, the places available for a service on a given date. It
 * delivers the Retorno to the activity acting as LocalHorarioDelegate, with a blocking progress
 * dialog shown from construction until the result arrives.
 */
package br.gov.sp.prodesp.spservicos.agenda.task.privado;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import br.gov.sp.prodesp.spservicos.agenda.model.privado.Retorno;
import br.gov.sp.prodesp.spservicos.app.AbstractLifecycleStateActivity;
import br.gov.sp.prodesp.spservicos.login.model.CidadaoEntity;
import br.gov.sp.prodesp.spservicos.app.util.Constantes;

public class LocalHorarioTask extends AsyncTask<String, Void, Retorno> {

    /**
     * execute("s", "d") requests .../locais/servicos/s/datas/d. The first argument fills the
     * service segment and the second the date segment, and both are inserted as given.
     */
    private final String server_url = Constantes.URL_AGENDA_MOBILE + "/v1/locais/servicos/%s/datas/%s";

    private final AbstractLifecycleStateActivity activity;
    private final String mToken;

    private LocalHorarioDelegate callback;

    private ProgressDialog progress;

    public LocalHorarioTask(final AbstractLifecycleStateActivity activity, final CidadaoEntity cidadao) {

        super();
        this.activity = activity;
        mToken = cidadao.getToken();

        this.callback = (LocalHorarioDelegate) this.activity;

        progress = new ProgressDialog(activity);
        progress.setMessage("Aguarde...");
        progress.setIndeterminate(true);
        progress.setCancelable(false);
        progress.show();
    }

    @Override
    protected Retorno doInBackground(String... strings) {
        return new WebClientAgenda(String.format(server_url, strings[0], strings[1]), mToken, null, null).get();
    }

    @Override
    protected void onPostExecute(Retorno retorno) {
        if (!activity.isFinishingOrFinished() && progress != null && progress.isShowing())
            progress.dismiss();


        progress = null;

        // Runs on the main thread after the dialog is handled. The value returned by
        // WebClientAgenda.get() is passed on without any check.
        this.callback.onTaskCompleteLocalHorario(retorno);
    }
}
