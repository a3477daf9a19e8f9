/*
 * Handles incoming FCM data messages in one of two ways, chosen by which keys the data map carries
 * (key names come from string resources). A message text with no registration id is saved locally
 * through NotificacaoCurtaDAO and shown as a single compact notification. The badge is then set to
 * the payload's badge value plus one, stored in the package-named shared preferences and announced
 * by two broadcasts. A registration id with no message text is only stored, under
 * REGISTRATION_ID_SPSERVICOS, which PerfilUsuarioFragment later reads when logging the device out.
 * notifyCompact always calls createNotificationChanel first, so the channel exists before anything
 * is posted on API 26+.
 */
package br.gov.sp.prodesp.spservicos.app.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import br.gov.sp.prodesp.spservicos.R;
import br.gov.sp.prodesp.spservicos.app.activity.HomeActivity;
import br.gov.sp.prodesp.spservicos.app.activity.MainActivity;
import br.gov.sp.prodesp.spservicos.app.dao.NotificacaoCurtaDAO;
import br.gov.sp.prodesp.spservicos.app.model.NotificacaoCurta;
import br.gov.sp.prodesp.spservicos.app.util.LojaGovernoHelper;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class FcmDeviceSpecificMessageService extends FirebaseMessagingService {

    private static final String TAG = "FcmDeviceSpecificMsgSer";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Messages whose data map is empty get no handling here at all; everything below is driven
        // by the data payload, not the notification block.
        if (remoteMessage.getData().size() > 0) {
            // Tratamento para enviar notificação manualmente
            sendNotification(remoteMessage.getNotification(), remoteMessage.getData());
        }
    }

    private void sendNotification(RemoteMessage.Notification notification, Map<String, String> data) {
        final String message = data.get(getString(R.string.param_notification_message));
        final String badge = data.get(getString(R.string.param_notification_badge));
        final String registrationId = data.get(getString(R.string.param_notification_registrationDeviceId));

        // The two branches exclude each other: a payload that carries both a message and a
        // non-empty registration id, or neither, changes nothing.
        if (message != null && (registrationId == null || registrationId.isEmpty()) ){

            final NotificacaoCurta notifCurta = new NotificacaoCurta();
            notifCurta.setDescricao(message);
            final NotificacaoCurtaDAO notifCurtaDao =
                    new NotificacaoCurtaDAO(getApplicationContext());

            // The message is stored before the notification and broadcasts go out, so a screen
            // opened from them already finds it in the database; the DAO is closed right after
            // this one write.
            notifCurtaDao.salvarAlterar(notifCurta);
            notifCurtaDao.closeDB();

            // Exibição da notificação em modo compacto
            notifyCompact(getApplicationContext(), data);

            // Badge arithmetic example: a payload badge of "3" gives notifCount 3 and a saved
            // count of 4; a missing or non-numeric badge counts as 0. notifyCompact repeats the
            // same +1 on its own to build its summary text.
            int notifCount = 0;
            try {
                notifCount = Integer.valueOf(badge);
            } catch (NumberFormatException e) {
                // no usable badge: no earlier message is counted
            }
            final int NotificCountSaved = notifCount + 1;

            // Update aplicação badge count
            LojaGovernoHelper.setBadge(getApplicationContext(), NotificCountSaved);

            // commit() writes synchronously, so the new count is already in preferences when the
            // receivers of the broadcasts below read it.
            SharedPreferences.Editor editor = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit();
            editor.putInt(getString(R.string.param_badge), NotificCountSaved);
            editor.commit();

            // Broadcast para criar o badge number na lista de app
            final Intent intentBadge = new Intent(getString(R.string.badge_notification_receiver));
            // Both broadcast actions are string resources and the intents carry no extras, so
            // receivers must read the count from preferences.
            getApplicationContext().sendBroadcast(intentBadge);

            // Broadcast para criar o badge number no tab bar menu
            final Intent intent = new Intent(getString(R.string.notification_receiver_detran));
            getApplicationContext().sendBroadcast(intent);

        } else if (message == null && registrationId != null && !registrationId.isEmpty()) {

            SharedPreferences.Editor editor = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit();
            // This value is later sent as the device id in
            // PerfilUsuarioFragment.executeLogoutDevice.
            editor.putString("REGISTRATION_ID_SPSERVICOS", registrationId);
            editor.commit();

        }
    }

    /**
     * Builds and posts one expandable notification that shows the message and a count summary;
     * tapping it opens HomeActivity.
     */
    private void notifyCompact(Context context, Map<String, String> data) {
        String notifChannel = context.getString(R.string.default_notification_channel_id);
        createNotificationChanel(context, notifChannel);
        Intent intent = new Intent(context.getApplicationContext(), HomeActivity.class);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, notifChannel);
        Notification notification;

        mBuilder.setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.ic_notif_spservicos)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_new_launcher))
                .setTicker(context.getString(R.string.app_name))
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(data.get(context.getString(R.string.param_notification_message)))
                .setAutoCancel(true);

        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(data.get(context.getString(R.string.param_notification_message)));

        // The summary picks singular or plural wording. Example: badge "0" (or none) becomes 1,
        // giving the singular suffix; badge "4" becomes 5, giving the plural suffix.
        int notifCount = 1;
        try {
            notifCount = Integer.valueOf(data.get(context.getString(R.string.param_notification_badge))) + 1;
        } catch (NumberFormatException e) {
            // no usable badge: this message is the only one counted
        }

        if (notifCount == 1) {
            bigTextStyle.setSummaryText(String.valueOf(notifCount) +
                    context.getString(R.string.msg_notification_nova_mensagem));
        } else {
            bigTextStyle.setSummaryText(String.valueOf(notifCount) +
                    context.getString(R.string.msg_notification_novas_mensagens));
        }

        mBuilder.setStyle(bigTextStyle);

        intent.putExtra("IS_NOTIFICATION", true);
        // CLEAR_TOP with SINGLE_TOP makes the tap reuse a running HomeActivity and clear anything
        // above it, instead of stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // The synthetic back stack is MainActivity's declared parent chain followed by
        // HomeActivity, so Back from the opened screen follows that chain.
        stackBuilder.addParentStack(MainActivity.class);
        stackBuilder.addNextIntent(intent);
        // Request code 0 with FLAG_UPDATE_CURRENT means every notification shares one
        // PendingIntent, and its extras are replaced each time.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(
                0, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(resultPendingIntent);
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        notification = mBuilder.build();
        // Assigning flags replaces every flag the builder set, leaving only auto-cancel; defaults
        // are likewise forced to DEFAULT_ALL.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.defaults = Notification.DEFAULT_ALL;

        // The fixed id 0 makes each new message replace the previous notification rather than
        // stack; the running count is shown only in the summary text.
        notificationManager.notify(0, notification);
    }

    /**
     * Returns ic_notif_spservicos on Lollipop and later and R.drawable.icon on older releases.
     */
    private int getNotificationIcon() {
        boolean useWhiteIcon = (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.ic_notif_spservicos : R.drawable.icon;
    }

    /**
     * On API 26+ the channel is registered each time a notification is built. For an id that
     * already exists, the platform keeps the user's importance, light and vibration settings.
     */
    private void createNotificationChanel(Context context, String channelId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the NotificationChannel, but only on API 26+ because
            // the NotificationChannel class is new and not in the support library
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel mChannel = new NotificationChannel(channelId, "My Notifications", importance);

            // Configure the notification channel.
            mChannel.setLightColor(Color.YELLOW);
            mChannel.enableLights(true);
            mChannel.enableVibration(true);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            mNotificationManager.createNotificationChannel(mChannel);
        }
    }
}
