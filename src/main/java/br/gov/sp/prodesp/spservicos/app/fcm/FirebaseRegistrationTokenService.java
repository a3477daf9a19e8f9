/*
 * Reacts to a new FCM token by storing it under REGISTRATION_ID_FCM and queuing a WorkManager job
 * that registers the device with the token. The job depends on whether a citizen is stored
 * locally. With none, LoginDeviceWorker receives an anonymous LoginDevice serialized with plain
 * Gson. With one, AtualizarChavesWorker receives the same object plus the first citizen's CPF,
 * serialized with only @Expose fields. Both jobs need network, retry with linear backoff and
 * receive the JSON under "body_key".
 */
package br.gov.sp.prodesp.spservicos.app.fcm;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import br.gov.sp.prodesp.spservicos.app.model.Device;
import br.gov.sp.prodesp.spservicos.app.model.LoginDevice;
import br.gov.sp.prodesp.spservicos.app.task.AtualizarChavesWorker;
import br.gov.sp.prodesp.spservicos.app.task.LoginDeviceWorker;
import br.gov.sp.prodesp.spservicos.login.dao.CidadaoDAO;
import br.gov.sp.prodesp.spservicos.login.model.CidadaoEntity;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class FirebaseRegistrationTokenService extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {
        // This is the same package-named preferences file the message service and the profile
        // fragment use.
        final SharedPreferences sharedPreferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        // Get token
        final String token = FirebaseInstanceId.getInstance().getToken();
        final SharedPreferences.Editor prefEditor = sharedPreferences.edit();
        prefEditor.putString("REGISTRATION_ID_FCM", token);
        // apply() writes asynchronously, which is enough here because the workers receive the
        // token through input data, not through preferences.
        prefEditor.apply();
        final CidadaoEntity cidadaoDb = recuperarCidadaoBD();
        if(cidadaoDb == null) {
            final LoginDevice logindispositivo = new LoginDevice();
            // Platform "0" is the same value the logged-in branch and the logout request send.
            logindispositivo.setPlataforma("0");
            final Device[] dispositivos_array = new Device[1];
            final Device dispositivo = new Device();
            dispositivo.setDeviceId(token);
            dispositivos_array[0] = dispositivo;
            logindispositivo.setDevices(dispositivos_array);
            // App and final app are both this package's name.
            logindispositivo.setApp(this.getApplicationInfo().packageName);
            logindispositivo.setAppFinal(this.getApplicationInfo().packageName);

            // Plain Gson serializes every non-null field; because no CPF was set, none is sent.
            final Data params = new Data.Builder().putString("body_key", new Gson().toJson(logindispositivo)).build();
            OneTimeWorkRequest oneTimeWorkRequest = new OneTimeWorkRequest.Builder(LoginDeviceWorker.class)
                                                        .setConstraints(
                                                                new Constraints.Builder()
                                                                        .setRequiredNetworkType(NetworkType.CONNECTED)
                                                                        .build())
                                                        .setBackoffCriteria(BackoffPolicy.LINEAR, 15, TimeUnit.SECONDS)
                                                        .setInputData(params)
                                                        .build();
            WorkManager.getInstance().enqueue(oneTimeWorkRequest);

        } else {
            final LoginDevice logindispositivo = new LoginDevice();
            logindispositivo.setPlataforma("0");
            final Device[] dispositivos_array = new Device[1];
            final Device dispositivo = new Device();
            dispositivo.setDeviceId(token);
            logindispositivo.setCpf(cidadaoDb.getCPF());
            dispositivos_array[0] = dispositivo;
            logindispositivo.setDevices(dispositivos_array);
            logindispositivo.setApp(this.getApplicationInfo().packageName);
            logindispositivo.setAppFinal(this.getApplicationInfo().packageName);

            // Only the fields of LoginDevice and Device marked @Expose go into this body, so any
            // field without the annotation is left out even when it is set.
            final Data params = new Data.Builder().putString("body_key", new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(logindispositivo)).build();
            OneTimeWorkRequest oneTimeWorkRequest = new OneTimeWorkRequest.Builder(AtualizarChavesWorker.class)
                                                    .setConstraints(
                                                            new Constraints.Builder()
                                                                    .setRequiredNetworkType(NetworkType.CONNECTED)
                                                                    .build())
                                                    .setBackoffCriteria(BackoffPolicy.LINEAR, 15, TimeUnit.SECONDS)
                                                    .setInputData(params)
                                                    .build();

            WorkManager.getInstance().enqueue(oneTimeWorkRequest);
        }
    }

    /**
     * Returns the first stored citizen, or null when the DAO returns null or an empty list; any
     * other rows are ignored.
     */
    private CidadaoEntity recuperarCidadaoBD() {
        final CidadaoDAO dao = new CidadaoDAO(this);
        final List<CidadaoEntity> cidadao = dao.listar();
        return cidadao != null && cidadao.size() > 0 ? cidadao.get(0) : null;
    }
}
