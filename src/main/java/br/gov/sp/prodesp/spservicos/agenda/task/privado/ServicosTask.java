/*
 * Lists all services through WebClientAgenda and hands the Retorno to the activity as its
 * ServicosDelegate. Unlike the sibling tasks, it takes the token as a plain string and needs no
 * execute arguments.
 */
package br.gov.sp.prodesp.spservicos.agenda.task.privado;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import br.gov.sp.prodesp.spservicos.agenda.model.privado.Retorno;
import br.gov.sp.prodesp.spservicos.app.AbstractLifecycleStateActivity;
import br.gov.sp.prodesp.spservicos.app.util.Constantes;

public class ServicosTask extends AsyncTask<Void, Void, Retorno> {

    private final AbstractLifecycleStateActivity activity;
    private final String mToken;

    private ServicosDelegate callback;

    private ProgressDialog progress;

    public ServicosTask(final AbstractLifecycleStateActivity activity, final String token) {

        super();
        this.activity = activity;
        mToken = token;
        // ServicosDelegate declares the same onTaskComplete(Retorno) signature as ServicoDelegate.
        // An activity implementing both therefore receives both results in one method and must
        // tell them apart itself.
        this.callback = (ServicosDelegate) this.activity;

        progress = new ProgressDialog(activity);
        progress.setMessage("Aguarde...");
        progress.setIndeterminate(true);
        progress.setCancelable(false);
        progress.show();
    }

    @Override
    protected Retorno doInBackground(Void... none) {
        return new WebClientAgenda(Constantes.URL_AGENDA_MOBILE + "/v1/servicos", mToken, null, null).get();
    }

    @Override
    protected void onPostExecute(Retorno retorno) {
        if (!activity.isFinishingOrFinished() && progress != null && progress.isShowing())
            progress.dismiss();

        progress = null;

        this.callback.onTaskComplete(retorno);
    }
}
