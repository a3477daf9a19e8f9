/*
 * Loads one service by id through WebClientAgenda and forwards the Retorno to the activity as its
 * ServicoDelegate. A non-cancelable progress dialog shows from construction until onPostExecute.
 */
package br.gov.sp.prodesp.spservicos.agenda.task.privado;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import br.gov.sp.prodesp.spservicos.agenda.model.privado.Retorno;
import br.gov.sp.prodesp.spservicos.app.AbstractLifecycleStateActivity;
import br.gov.sp.prodesp.spservicos.login.model.CidadaoEntity;
import br.gov.sp.prodesp.spservicos.app.util.Constantes;

public class ServicoTask extends AsyncTask<String, Void, Retorno> {

    private final AbstractLifecycleStateActivity activity;
    private final String mToken;

    private ServicoDelegate callback;

    private ProgressDialog progress;

    public ServicoTask(final AbstractLifecycleStateActivity activity, final CidadaoEntity cidadao) {

        super();
        this.activity = activity;
        mToken = cidadao.getToken();
        this.callback = (ServicoDelegate) this.activity;

        progress = new ProgressDialog(activity);
        progress.setMessage("Aguarde...");
        progress.setIndeterminate(true);
        progress.setCancelable(false);
        progress.show();
    }

    @Override
    protected Retorno doInBackground(String... strings) {
        // The id is appended directly, so execute("15") requests .../v1/servicos/15. Calling
        // execute with no argument throws on the background thread.
        return new WebClientAgenda(Constantes.URL_AGENDA_MOBILE + "/v1/servicos/" + strings[0], mToken, null, null).get();
    }

    @Override
    protected void onPostExecute(Retorno retorno) {
        if (!activity.isFinishingOrFinished() && progress != null && progress.isShowing())
            progress.dismiss();

        progress = null;

        this.callback.onTaskComplete(retorno);
    }
}
