/*
 * WorkManager job that POSTs a prebuilt device-registration JSON body to the push service's
 * registerdevice endpoint. The body comes from input data under BODY_KEY. Only a 202 reply ends
 * the work; any other status or thrown error returns retry, and WorkManager then repeats the job
 * using the backoff set by whoever enqueued it.
 */
package br.gov.sp.prodesp.spservicos.app.task;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import br.gov.sp.prodesp.spservicos.app.util.Constantes;
import br.gov.sp.prodesp.spservicos.app.model.Retorno;
import br.gov.sp.prodesp.spservicos.app.util.LojaGovernoHelper;

import javax.net.ssl.HttpsURLConnection;

public class LoginDeviceWorker extends Worker {

    /**
     * AtualizarChavesWorker writes its payload under the same literal body_key, so the two must
     * change together.
     */
    public static final String BODY_KEY = "body_key";
    private final String loginDeviceBody;

    public LoginDeviceWorker(@NonNull Context appContext, @NonNull WorkerParameters workerParams) {
        super(appContext, workerParams);
        loginDeviceBody = workerParams.getInputData().getString(BODY_KEY);
    }

    @NonNull
    @Override
    public Result doWork() {

        try {

            LojaGovernoHelper helper = new LojaGovernoHelper();
            Retorno retorno = helper.request(Constantes.URL_PUSH_NOTIFICATIONS + "registerdevice", "POST", "spservicos", "<senha-api>", loginDeviceBody);

            if (retorno.getStatusCode() == HttpsURLConnection.HTTP_ACCEPTED) {
                return Result.success();
            } else {
                return Result.retry();
            }

        } catch (Throwable e) {
            return Result.retry();
        }
    }
}
