/*
 * Turns one alarm intent into either an in-game floating window or a system notification. It reads
 * the notification setting from PreferencesUtil and the foreground flag from BackgroundTask, which
 * GameActivity sets in onResume and onPause. The foreground branch returns before the id is
 * parsed, so a foreground alarm needs no NOTIFICATION_ID extra.
 */
package net.brilano;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import java.util.Locale;

import net.brilano.backgroundservice.BackgroundTask;
import net.brilano.backgroundservice.PreferencesUtil;

/**
 * Receives the alarms that AlarmHelper.scheduleNotification sets. Nothing is shown while the
 * player has turned notifications off; in the foreground the floating window is shown, otherwise a
 * notification that opens GameActivity with the alarm's JSON.
 */
public class AlarmReceiver extends BroadcastReceiver {
    private static final String TAG = "LocalNotification";
    /**
     * On API 26 and later the channel is created on every alarm; creating a channel whose id
     * already exists does not add a second channel.
     */
    private static final String CHANNEL_ID = "local_notification";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Checked before anything else, so a turned-off setting suppresses the floating window as
        // well as the notification.
        if (!PreferencesUtil.getInstance(context).getClientSettingNotifyEnabled()) {
            Log.i(TAG, "AlarmReceiver: notifications are off");
            return;
        }
        String title = intent.getStringExtra("ALARM_TITLE");
        String text = intent.getStringExtra("ALARM_TICKER");
        String strJson = intent.getStringExtra("ALARM_STRJSON");
        // The window and the PendingIntent are built from the application context rather than the
        // receiver's context.
        Context appContext = context.getApplicationContext();

        if (BackgroundTask.isGameForeground) {
            // Both numbers are zero-padded to two digits, and the US locale keeps the digits
            // ASCII; hour 7 and minute 5 give "07:05", and missing extras give "00:00".
            String timeString = String.format(Locale.US, "%02d:%02d",
                    intent.getIntExtra("HOUR_OF_DAY", 0), intent.getIntExtra("MINUTES", 0));
            MyWindowManager.createSmallWindow(appContext, title, text, strJson, timeString);
            return;
        }

        // NOTIFICATION_ID arrives as a string, and parseInt throws on a missing or non-numeric
        // value. The parsed id is also the notification's id, so a later alarm with the same id
        // replaces the one still shown.
        int notifyId = Integer.parseInt(intent.getStringExtra("NOTIFICATION_ID"));
        // Client and server alarms may share an id, so the base keeps their PendingIntents apart.
        int requestCode = (intent.getBooleanExtra("ALARM_SERVER_NOTIFY", false)
                ? AlarmHelper.SERVER_REQUEST_CODE_BASE : AlarmHelper.CLIENT_REQUEST_CODE_BASE) + notifyId;
        // With SINGLE_TOP, a GameActivity already at the top of its task gets this intent through
        // onNewIntent instead of a new instance.
        Intent open = new Intent(appContext, GameActivity.class);
        open.putExtra("ALARM_STRJSON", strJson);
        open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // FLAG_UPDATE_CURRENT puts the new extras into an existing PendingIntent with the same
        // request code, so the newest JSON is the one delivered.
        PendingIntent contentIntent = PendingIntent.getActivity(appContext, requestCode, open,
                PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager nm = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // From API 26 a notification without a channel is dropped.
        if (Build.VERSION.SDK_INT >= 26) {
            // The channel is named after the app, using the AppConfig that GameApplication builds.
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    GameApplication.appConfig.getAppName(), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(appContext, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(appContext);
        }
        builder.setSmallIcon(GameApplication.appConfig.notificationIconId)
                .setContentTitle(title)
                .setContentText(text)
                .setTicker(text)
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        // Auto-cancel removes the notification once it is tapped.
        nm.notify(notifyId, builder.build());
    }
}
