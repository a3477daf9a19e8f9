/*
 * Handles push broadcasts in one of two ways, chosen by which extras arrive. A message with no
 * registration id posts a notification that opens the home screen. It also stores an incremented
 * badge count through the helper and in private preferences, then sends two app-wide broadcasts. A
 * registration id with no message is saved in the same preferences file. Any other mix of extras
 * is ignored.
 */
package br.gov.sp.prodesp.spservicos.app.notification;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import br.gov.sp.prodesp.spservicos.R;
import br.gov.sp.prodesp.spservicos.app.activity.HomeActivity;
import br.gov.sp.prodesp.spservicos.app.activity.MainActivity;
import br.gov.sp.prodesp.spservicos.app.util.LojaGovernoHelper;

public class GCMBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        String messageGCM = intent.getStringExtra("message");
        String badge = intent.getStringExtra("badge");
        String messageRegistrationDeviceId = intent.getStringExtra("registrationDeviceId");


        Log.i("RECEIVE", "Chegou a mensagem do GCM: " + messageGCM);


        // Exactly one of the two extras must be present. When both arrive, or neither, nothing
        // happens. An empty registration id counts as absent.
        if (messageGCM != null && (messageRegistrationDeviceId == null || messageRegistrationDeviceId.isEmpty())) {
            notifyCompact(context, messageGCM, badge);

            //** GRAVA AS BADGES NAS PREFERENCES **//
            // Example: badge "4" stores 5; a missing or non-numeric badge counts as 0 and stores 1.
            int countBadge = 1;
            try {
                countBadge = Integer.valueOf(badge) + 1;
            } catch (NumberFormatException e) {
                // no usable badge: this message is the only one counted
            }
            // The same count goes to the helper here and under the BADGE key below.
            LojaGovernoHelper.setBadge(context, countBadge);

            SharedPreferences prefs = getGCMPreferences(context);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("BADGE", countBadge);

            // commit() writes synchronously, so the new count is stored before the broadcasts
            // below go out.
            editor.commit();
            context.sendBroadcast(new Intent("BADGE_NOTIFICATION_RECEIVER"));
            context.sendBroadcast(new Intent("NOTIFICATION_RECEIVER_SPSERVICOS"));
        } else if (messageGCM == null && (messageRegistrationDeviceId != null && !messageRegistrationDeviceId.isEmpty())) {
            // This is the same private file that getGCMPreferences returns, so the registration id
            // and the badge count share one preferences store.
            SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("REGISTRATION_ID_SPSERVICOS", messageRegistrationDeviceId);
            editor.commit();
        }
    }

    /**
     * Returns the application's private shared preferences.
     */
    private SharedPreferences getGCMPreferences(Context context) {
        return context.getSharedPreferences(context.getPackageName(),
                Context.MODE_PRIVATE);
    }

    /**
     * Builds an expandable notification that shows the full message text and posts it under id 0.
     * A new message therefore replaces any earlier one still in the tray instead of stacking
     * beside it.
     */
    private void notifyCompact(final Context context,
                               String message, String badge) {
        //Começa agora criando o objeto Notification para notification barra

        String channelId = context.getString(R.string.default_notification_channel_id);
        // On Android 8 and later the channel must exist before posting. Creating it again with the
        // same id does not change settings already on the device.
        createNotificationChanel(context, channelId);

        NotificationCompat.Builder nBuilder = new NotificationCompat.Builder(context, channelId);

        NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
        bigText.bigText(message);

        nBuilder.setAutoCancel(true).setDefaults(Notification.DEFAULT_ALL)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.ic_notif_spservicos)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_new_launcher))
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setContentTitle(context.getString(R.string.app_name)).setContentText(message)
                .setStyle(bigText).setAutoCancel(true);


        // Tapping opens HomeActivity with IS_NOTIFICATION set. CLEAR_TOP with SINGLE_TOP reuses an
        // existing HomeActivity in the task instead of adding a second one.
        Intent resultIntent = new Intent(context, HomeActivity.class);
        resultIntent.putExtra("IS_NOTIFICATION", true);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // The parent chain declared for MainActivity is placed beneath HomeActivity to form the
        // back stack.
        stackBuilder.addParentStack(MainActivity.class);

        // Adds the Intent to the top of the stack
        stackBuilder.addNextIntent(resultIntent);
        // Gets a PendingIntent containing the entire back stack
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across messages and
        // refreshes its extras each time.
        nBuilder.setContentIntent(resultPendingIntent);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Fields set after build() override what the builder produced. flags becomes
        // FLAG_AUTO_CANCEL alone, and defaults turns on sound, vibration and lights.
        Notification notificationCompat = nBuilder.build();
        //specifying flags and default behavior
        notificationCompat.flags = Notification.FLAG_AUTO_CANCEL;
        notificationCompat.defaults = Notification.DEFAULT_ALL;

        notificationManager.notify(
                0, notificationCompat);

    }

    /**
     * Picks the monochrome small icon from Lollipop on, where status bar icons are drawn as white
     * silhouettes, and the launcher image before that.
     */
    private int getNotificationIcon() {
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.ic_notif_spservicos : R.mipmap.ic_new_launcher;
    }

    @SuppressLint("WrongConstant")
    private void createNotificationChanel(Context context, String channelId) {
        // Channels exist only on Android 8 and later. Older versions skip this step, and the
        // builder ignores the channel id there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel mChannel = new NotificationChannel(channelId,
                    "My Notifications", NotificationManager.IMPORTANCE_DEFAULT);

            // Configure the notification channel.
            mChannel.enableLights(true);
            mChannel.enableVibration(true);

            // Sets the notification light color for notifications posted to this
            // channel, if the device supports this feature.
            mChannel.setLightColor(Color.YELLOW);
            // Public visibility shows the full message on the lock screen.
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            mNotificationManager.createNotificationChannel(mChannel);
        }
    }
}
