/*
 * Delivers push messages through the FCM service and the GCM receiver, then checks the posted
 * notification, the BADGE preference and the home's badge view. A HomeActivity is created before
 * each message so its receiver can update the badge on screen. Other tests run the device login
 * task and the token refresh worker against Push.dispositivos, the devices known to the local
 * server.
 */
package br.gov.sp.prodesp.spservicos.app.notificacao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import br.gov.sp.prodesp.spservicos.Hospedeiro;
import br.gov.sp.prodesp.spservicos.R;
import br.gov.sp.prodesp.spservicos.app.activity.HomeActivity;
import br.gov.sp.prodesp.spservicos.app.activity.MainActivity;
import br.gov.sp.prodesp.spservicos.app.dao.NotificacaoCurtaDAO;
import br.gov.sp.prodesp.spservicos.app.fcm.FcmDeviceSpecificMessageService;
import br.gov.sp.prodesp.spservicos.app.fcm.FirebaseRegistrationTokenService;
import br.gov.sp.prodesp.spservicos.app.model.Device;
import br.gov.sp.prodesp.spservicos.app.model.LoginDevice;
import br.gov.sp.prodesp.spservicos.app.model.NotificacaoCurta;
import br.gov.sp.prodesp.spservicos.app.notification.GCMBroadcastReceiver;
import br.gov.sp.prodesp.spservicos.app.task.LoginDeviceTask;
import br.gov.sp.prodesp.spservicos.login.dao.CidadaoDAO;
import br.gov.sp.prodesp.spservicos.login.model.CidadaoEntity;
import servidor.Push;

/** Issue 11, jobs 4-5: a push message arrives; a new device token gets registered through the workers. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private Context app;
    private SharedPreferences prefs;

    @Before
    public void iniciar() {
        Hospedeiro.iniciar();
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * Arguments are read as key then value, so their count must be even.
     */
    private static void receber(String... chavesValores) {
        Map<String, String> dados = new HashMap<>();
        for (int i = 0; i < chavesValores.length; i += 2) {
            dados.put(chavesValores[i], chavesValores[i + 1]);
        }
        // A fresh service receives each message, built from the map with no extra options.
        Robolectric.buildService(FcmDeviceSpecificMessageService.class).create().get()
                .onMessageReceived(new RemoteMessage(dados, null));
        Hospedeiro.esperar(() -> true);
    }

    private Notification notificacaoPostada() {
        List<Notification> postadas = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        // Exactly one notification must have been posted.
        assertEquals(1, postadas.size());
        return postadas.get(0);
    }

    @Test
    public void mensagemDePushPostaNotificacaoESobeOContadorDaHome() {
        // The home is created first so its receiver hears the new counter and updates txtBadge.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        receber("message", "Seu RG está pronto para retirada.", "badge", "3");

        Notification n = notificacaoPostada();
        assertEquals("Seu RG está pronto para retirada.", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The message's badge 3 plus this message gives 4.
        assertEquals("4 novas mensagens", n.extras.getCharSequence(Notification.EXTRA_SUMMARY_TEXT).toString());
        assertEquals(app.getString(R.string.default_notification_channel_id), n.getChannelId());
        Intent toque = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), toque.getComponent().getClassName());
        assertTrue(toque.getBooleanExtra("IS_NOTIFICATION", false));

        assertEquals(4, prefs.getInt("BADGE", 0));
        TextView badge = home.findViewById(R.id.txtBadge);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // The badge view pads the count to two digits: 4 shows as "04".
        assertEquals("04", badge.getText().toString());
        List<NotificacaoCurta> curtas = new NotificacaoCurtaDAO(app).getListAll();
        assertEquals("Seu RG está pronto para retirada.", curtas.get(0).getDescricao());
    }

    @Test
    public void mensagemPeloReceptorGcm() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        new GCMBroadcastReceiver().onReceive(app, new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("message", "Agendamento confirmado.").putExtra("badge", "0"));
        Hospedeiro.esperar(() -> true);

        assertEquals("Agendamento confirmado.", notificacaoPostada().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Badge "0" plus this message gives 1.
        assertEquals(1, prefs.getInt("BADGE", 0));
        assertEquals("01", ((TextView) home.findViewById(R.id.txtBadge)).getText().toString());
    }

    @Test
    public void mensagemSemBadgeContaSoEla() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        new GCMBroadcastReceiver().onReceive(app, new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("message", "Documento disponível."));
        Hospedeiro.esperar(() -> true);
        // With no badge value the count is this message alone, 1.
        assertEquals(1, prefs.getInt("BADGE", 0));
        assertEquals("01", ((TextView) home.findViewById(R.id.txtBadge)).getText().toString());

        receber("message", "Seu RG está pronto para retirada.");
        assertEquals("1 nova mensagem", notificacaoPostada().extras.getCharSequence(Notification.EXTRA_SUMMARY_TEXT).toString());
        // The FCM message without badge also sets the count to 1 instead of adding to the stored
        // 1, and the summary uses the singular.
        assertEquals(1, prefs.getInt("BADGE", 0));
    }

    @Test
    public void homeFechadaDeixaDeOuvirOContador() {
        // After destroy, the home's receiver must no longer be registered with the application.
        Robolectric.buildActivity(HomeActivity.class).setup().destroy();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .noneMatch(r -> r.getBroadcastReceiver() instanceof HomeActivity.NotificationReceiver));
    }

    @Test
    public void mensagemSoComORegistroDoAparelhoGuardaOId() {
        // A message carrying only the registration id stores it and posts no notification.
        receber("registrationDeviceId", "registro-servidor-77");
        assertEquals("registro-servidor-77", prefs.getString("REGISTRATION_ID_SPSERVICOS", null));
        assertTrue(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().isEmpty());
    }

    @Test
    public void loginDoAparelhoAceitoPeloServidorVoltaSemErro() {
        LoginDevice login = new LoginDevice();
        login.setPlataforma("0");
        Device aparelho = new Device();
        aparelho.setDeviceId("aparelho-login");
        login.setDevices(new Device[] {aparelho});
        login.setApp(app.getPackageName());
        login.setAppFinal(app.getPackageName());
        LoginDevice[] resposta = new LoginDevice[1];
        // The callback writes into a one-slot array, since a lambda cannot assign a local
        // variable.
        new LoginDeviceTask(Robolectric.buildActivity(MainActivity.class).setup().get(), r -> resposta[0] = r).execute(login);
        Hospedeiro.esperar(() -> resposta[0] != null);
        assertTrue(Push.dispositivos.containsKey("aparelho-login"));
        // Error code 0 means the server accepted the device.
        assertEquals(0, resposta[0].getCodErro().intValue());
    }

    private static String novoToken() {
        String token = FirebaseInstanceId.getInstance().getToken();
        // Removing the token lets the refresh register it as a new device; the wait ends once the
        // server holds it again.
        Push.dispositivos.remove(token); // the server doesn't know this device yet
        Robolectric.buildService(FirebaseRegistrationTokenService.class).create().get().onTokenRefresh();
        Hospedeiro.esperar(() -> Push.dispositivos.containsKey(token));
        return token;
    }

    @Test
    public void tokenNovoSemNinguemLogadoRegistraOAparelho() {
        String token = novoToken();
        assertEquals(token, prefs.getString("REGISTRATION_ID_FCM", null));
        JsonObject registro = Push.dispositivos.get(token);
        assertEquals(app.getPackageName(), registro.get("app").getAsString());
        // With nobody logged in the record carries no chave.
        assertFalse(registro.has("chave"));
    }

    @Test
    public void chaveDeAparelhoDesconhecidoCaiNoRegistroComOCpf() {
        CidadaoEntity cidadao = new CidadaoEntity();
        cidadao.setId("c0a8f1e2-0002");
        cidadao.setCPF("52998224725");
        // A stored citizen makes the worker send a key for the device first.
        new CidadaoDAO(app).persist(cidadao);

        String token = novoToken();
        // atualizarchave refused the unknown device, so the worker registered it with the CPF
        assertEquals("52998224725", Push.dispositivos.get(token).get("chave").getAsString());
    }
}
