/*
 * Background WorkManager job that POSTs a JSON body, read from its input data under body_key, to
 * the push service's atualizarchave endpoint. An HTTP 201 ends the work. Any other status rebuilds
 * a LoginDevice from stored state: the FCM registration id in shared preferences, the first
 * citizen row's CPF, and the package name. It then enqueues a LoginDeviceWorker to register the
 * device again and reports success. A thrown error makes WorkManager retry this worker.
 */
package br.gov.sp.prodesp.spservicos.app.task;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import br.gov.sp.prodesp.spservicos.app.util.Constantes;
import br.gov.sp.prodesp.spservicos.app.model.Device;
import br.gov.sp.prodesp.spservicos.app.model.LoginDevice;
import br.gov.sp.prodesp.spservicos.app.model.Retorno;
import br.gov.sp.prodesp.spservicos.app.util.LojaGovernoHelper;
import br.gov.sp.prodesp.spservicos.login.dao.CidadaoDAO;
import br.gov.sp.prodesp.spservicos.login.model.CidadaoEntity;

import com.google.gson.Gson;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

/**
 * Worker to atualizar chave do Usuario no NotificaSP.
 *
 * <b>Descrição</b>: <br>
 * Classe que implementa a regra para atualizar chave do Usuario no NotificaSP. <br>
 *
 * <b>Responsabilidades</b>: <br>
 * <ul>
 * <li>Realizar a chamada REST para atualizar chave do Usuario no NotificaSP.</li>
 * <li>Em caso de falha, agendar um novo registro do dispositivo.</li>
 * </ul>
 *
 */
public class AtualizarChavesWorker extends Worker {

    /**
     * Read once in the constructor, and null when the input data has no body_key entry; it is then
     * passed to the request as is.
     */
    private final String body;

    public AtualizarChavesWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        body = workerParams.getInputData().getString("body_key");
    }

    @NonNull
    @Override
    public Result doWork() {

        try {

            LojaGovernoHelper helper = new LojaGovernoHelper();
            Retorno retorno = helper.request(Constantes.URL_PUSH_NOTIFICATIONS + "logoutdevice/atualizarchave", "POST", "spservicos", "<senha-api>", body);

            // Only 201 Created counts as done here, while LoginDeviceWorker expects 202 Accepted
            // from its own endpoint.
            if (retorno.getStatusCode() == HttpsURLConnection.HTTP_CREATED) {
                return Result.success();
            } else {

                // Fallback path: instead of retrying the key update, it builds a fresh
                // registration payload so the device gets registered again.
                LoginDevice loginDevice = new LoginDevice();
                loginDevice.setPlataforma("0"); // 0 = Android

                Device[] devices = new Device[1];
                Device device = new Device();

                SharedPreferences preferences = getApplicationContext().getSharedPreferences(getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
                // Null when no FCM id has been stored yet. A plain new Gson(), as used below,
                // omits null fields, so idDevice is then absent from the JSON.
                device.setDeviceId(preferences.getString("REGISTRATION_ID_FCM", null));

                CidadaoEntity cidadaoEntity = recuperarCidadaoBD();
                // With no citizen row, cpf stays null and the chave key is left out of the
                // serialized body.
                if (cidadaoEntity != null) {
                    loginDevice.setCpf(cidadaoEntity.getCPF());
                }

                devices[0] = device;

                loginDevice.setDevices(devices);
                // Both app and appFinal receive this application's own package name.
                loginDevice.setApp(getApplicationContext().getApplicationInfo().packageName);
                loginDevice.setAppFinal(getApplicationContext().getApplicationInfo().packageName);

                // The key matches LoginDeviceWorker.BODY_KEY, which that worker reads its body
                // from.
                Data data = new Data.Builder()
                        .putString("body_key", new Gson().toJson(loginDevice))
                        .build();

                // Runs only while a network is connected. Under the linear backoff, retries of
                // LoginDeviceWorker wait 15 seconds times the attempt count, for example 15, 30,
                // then 45 seconds.
                OneTimeWorkRequest trabalhoRequisicao = new OneTimeWorkRequest.Builder(LoginDeviceWorker.class)
                        .setConstraints(new Constraints.Builder()
                                .setRequiredNetworkType(NetworkType.CONNECTED)
                                .build())
                        .setBackoffCriteria(BackoffPolicy.LINEAR, 15, TimeUnit.SECONDS)
                        .setInputData(data)
                        .build();

                WorkManager.getInstance().enqueue(trabalhoRequisicao);

                // Reports success after enqueueing the fallback, so the key update itself is not
                // retried.
                return Result.success();
            }

        } catch (Throwable e) {
            // Any Throwable, including one raised while building the fallback, asks WorkManager to
            // run this worker again later.
            return Result.retry();
        }
    }

    /**
     * Returns the first row from CidadaoDAO.listar(), or null when the list is null or empty.
     */
    private CidadaoEntity recuperarCidadaoBD() {

        CidadaoDAO dao = new CidadaoDAO(getApplicationContext());
        List<CidadaoEntity> lista = dao.listar();

        CidadaoEntity cidadaoEntity = null;
        if (lista != null && lista.size() > 0) {
            cidadaoEntity = lista.get(0);
        }

        return cidadaoEntity;
    }
}
