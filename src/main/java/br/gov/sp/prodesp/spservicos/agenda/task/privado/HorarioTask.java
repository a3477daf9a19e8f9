/*
 * Fetches the available times for one date through WebClientAgenda and passes the Retorno to the
 * activity, which must implement HorarioDelegate. A non-cancelable progress dialog appears on
 * construction and is closed in onPostExecute just before the callback.
 */
package br.gov.sp.prodesp.spservicos.agenda.task.privado;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import br.gov.sp.prodesp.spservicos.agenda.model.privado.Retorno;
import br.gov.sp.prodesp.spservicos.app.AbstractLifecycleStateActivity;
import br.gov.sp.prodesp.spservicos.login.model.CidadaoEntity;
import br.gov.sp.prodesp.spservicos.app.util.Constantes;

public class HorarioTask extends AsyncTask<String, Void, Retorno> {

    /**
     * The four placeholders are filled in order from execute's arguments. For example,
     * execute("a", "b", "c", "d") requests .../orgaos/a/locais/b/servicos/c/datas/d. Passing fewer
     * than four arguments throws on the background thread.
     */
    private final String server_url = Constantes.URL_AGENDA_MOBILE + "/v1/datas/horarios/orgaos/%s/locais/%s/servicos/%s/datas/%s";

    private final AbstractLifecycleStateActivity activity;
    private final String mToken;

    private HorarioDelegate callback;

    private ProgressDialog progress;

    public HorarioTask(final AbstractLifecycleStateActivity activity, final CidadaoEntity cidadao) {

        super();
        this.activity = activity;
        mToken = cidadao.getToken();

        this.callback = (HorarioDelegate) this.activity;

        progress = new ProgressDialog(activity);
        progress.setMessage("Aguarde...");
        progress.setIndeterminate(true);
        progress.setCancelable(false);
        progress.show();
    }


    @Override
    protected Retorno doInBackground(String... strings) {
        return new WebClientAgenda(String.format(server_url, strings[0], strings[1], strings[2], strings[3]), mToken, null, null).get();
    }

    @Override
    protected void onPostExecute(Retorno retorno) {
        if (!activity.isFinishingOrFinished() && progress != null && progress.isShowing())
            progress.dismiss();


        // The dialog reference is cleared before the callback runs. No try block guards this
        // method, so an exception thrown by the delegate propagates on the main thread.
        progress = null;

        this.callback.onTaskCompleteHorario(retorno);
    }
}
