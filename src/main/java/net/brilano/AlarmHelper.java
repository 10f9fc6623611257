/*
 * Schedules and cancels local notification alarms as AlarmManager broadcasts to AlarmReceiver.
 * scheduleNotification builds an "AlarmAction" intent carrying the title, text, id, time and JSON
 * as extras. Its request code is requestCodeBase plus the notification id, so client (1000) and
 * server (2000) alarms with small ids get distinct PendingIntents. unScheduleNotification
 * dismisses every shown notification and then rebuilds and cancels the PendingIntents for ids 1 to
 * 80 under one base. cancelAlarm and cancelAll match alarms another way: the action is the id
 * string and the request code is 0.
 */
package net.brilano;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.Set;

public class AlarmHelper {
    private static final String TAG = "LocalNotification";
    /**
     * The base is added to the notification id to form the request code. With ids 1 to 80, client
     * codes fall in 1001 to 1080 and server codes in 2001 to 2080.
     */
    public static final int CLIENT_REQUEST_CODE_BASE = 1000; // client requestCodeBase
    public static final int SERVER_REQUEST_CODE_BASE = 2000; // server requestCodeBase
    /**
     * Inclusive id range swept by unScheduleNotification; alarms scheduled with ids outside 1 to
     * 80 are not cancelled there.
     */
    private final int NOTIFICATION_ID_BEGIN = 1;
    private final int NOTIFICATION_ID_END = 80;

    private Context ctx;

    public AlarmHelper(Context _ctx)
    {
        super();
        ctx = _ctx;
    }
    
    /**
     * PendingIntent identity depends on action, component and request code, not extras. So this
     * matches only alarms whose intent action equals notificationId and whose request code is 0.
     * The result is true unless cancel throws.
     */
    public boolean cancelAlarm(String notificationId) {
        boolean ret = false;
        Intent dailyAlarm = new Intent(ctx , AlarmReceiver.class);
        dailyAlarm.setAction(""+notificationId);
        PendingIntent pendingDailyAlarm = PendingIntent.getBroadcast(ctx, 0, dailyAlarm,
                PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager am = getAlarmManager();
        try {
            am.cancel(pendingDailyAlarm);
            ret = true;
        } catch (Exception e) {
        }
        return ret;
    }
    
    /**
     * Treats every preference key as an alarm id and ignores the stored values; the return is
     * always true, whatever each cancel reports.
     */
    public boolean cancelAll(SharedPreferences alarmSettings) {
        // cancel all alarms set on the alarmmanager
        Map<String, ?> allAlarms = alarmSettings.getAll();
        Set<String> alarmIds = allAlarms.keySet();
        for(String ai : alarmIds){
            Boolean ret = cancelAlarm(ai);
            Log.d("alarmhelper", "Canceling notification with id: "+ai+" result: "+ret.toString());
        }
        return true;
    }
    
    private AlarmManager getAlarmManager() {
        return (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
    }

    public void scheduleNotification(int notifyId,
            String alarmTitle,
            String alarmText,
            String strJson,
            Calendar calendar,
            long intervalMillis,
            int requestCodeBase) {
        if (ctx == null) {
            Log.i(TAG, "scheduleNotification end, context is null.");
            return;
        }

        // Absolute wall-clock milliseconds; RTC_WAKEUP below wakes the device when this time
        // comes.
        final long triggerTime = calendar.getTimeInMillis();
        Intent intent = new Intent(ctx , AlarmReceiver.class);
        
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);

        intent.setAction("AlarmAction");
        intent.putExtra("ALARM_TITLE", alarmTitle);
        intent.putExtra("ALARM_TICKER", alarmText);
        intent.putExtra("NOTIFICATION_ID", String.valueOf(notifyId));
        intent.putExtra("HOUR_OF_DAY", hour);
        intent.putExtra("MINUTES", min);
        intent.putExtra("ALARM_STRJSON", strJson);
        // True only when the caller passes exactly SERVER_REQUEST_CODE_BASE.
        intent.putExtra("ALARM_SERVER_NOTIFY", (requestCodeBase == SERVER_REQUEST_CODE_BASE));

        AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        // With FLAG_UPDATE_CURRENT, scheduling the same notifyId under the same base reuses the
        // request code. It replaces the extras and the pending alarm instead of adding a second
        // one.
        PendingIntent mAlarmSender = PendingIntent.getBroadcast(ctx,
                requestCodeBase + notifyId, 
                intent, 
                PendingIntent.FLAG_UPDATE_CURRENT);
        // An interval of zero means a one-shot alarm. Any other value repeats inexactly, for
        // example 86400000 for daily, and the system may shift when each alarm is delivered.
        if (intervalMillis == 0L) {
            am.set(AlarmManager.RTC_WAKEUP, triggerTime, mAlarmSender);
        } else {
            am.setInexactRepeating(AlarmManager.RTC_WAKEUP, triggerTime, intervalMillis , mAlarmSender);
        }
        String logTriggerTime = new Date(triggerTime).toString();
        Log.i(TAG, "scheduleNotification end. at:  " + logTriggerTime + " " + strJson 
                + " requestCodeBase " + requestCodeBase);
    }

    public void unScheduleNotification(int requestCodeBase) {
        Log.i(TAG, "unScheduleNotification start");
        // DISMISS current showing notifications
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancelAll();

        AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);

        // Uses the same component and action as scheduleNotification, so each PendingIntent below
        // matches one scheduled under base plus i.
        Intent intent = new Intent(ctx , AlarmReceiver.class);
        intent.setAction("AlarmAction");
        // Sweeps i from 1 to 80 inclusive; for example, base 2000 covers request codes 2001 to
        // 2080.
        for (int i=NOTIFICATION_ID_BEGIN; i < NOTIFICATION_ID_END + 1; i++) {
            PendingIntent mAlarmSender = PendingIntent.getBroadcast(ctx,
                    requestCodeBase + i, 
                    intent, 
                    PendingIntent.FLAG_UPDATE_CURRENT);
            if (null != mAlarmSender) {
                am.cancel(mAlarmSender);
            }
        }
        Log.i(TAG, "unScheduleNotification end.");
    }

}
