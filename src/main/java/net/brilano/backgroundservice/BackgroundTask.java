package net.brilano.backgroundservice;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

import java.util.Calendar;
import java.util.Date;

import net.brilano.AlarmHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class BackgroundTask {
    public static boolean isGameForeground = false;

    public static void setGameForeground(boolean foreground){
        isGameForeground = foreground;
    }

    public static void init(Context context, String server, String userId) {
        // Reuses whatever lockActivityClass was last stored. It stays null if the four-argument
        // init was never called.
        init(context, lockActivityClass, server, userId);
    }

    public static Class lockActivityClass;

    /**
     * Preferences are written before the service starts, so its first fetch already sees the new
     * server and user id.
     */
    public static void init(Context context, Class lockActivityClass, String server, String userId) {
        PreferencesUtil.getInstance(context).setServer(server);
        PreferencesUtil.getInstance(context).setUserId(userId);
        BackgroundTask.lockActivityClass = lockActivityClass;
        context.startService(new Intent(context, BackgroundService.class));
    }

    public static void setClientSettingNotifyEnabled(Context context, boolean bEnabled) {
        try{
            PreferencesUtil.getInstance(context).setClientSettingNotifyEnabled(bEnabled);
        }catch(Exception ex){
            Log.v(BackgroundService.TAG, "setClientSettingNotifyEnabled Error");
        }
    }

    public static void initAd(Context context, String facebookNativePlacementId) {

    }

    public static void DoScheduleNotification(Context context, String strJson) {
        AlarmHelper alarmHelper = new AlarmHelper(context);
        // Clears all earlier server notifications first, so each call replaces the schedule
        // instead of adding to it.
        alarmHelper.unScheduleNotification(AlarmHelper.SERVER_REQUEST_CODE_BASE);

        try {
            int itemID = 1;
            JSONArray  jsonArray = new JSONArray(strJson);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                int notifyTimeStamp = jsonObject.getInt("notifyTimeStamp");
                String title = jsonObject.getString("title");
                String description = jsonObject.getString("text");

                int currentTime = (int)(new Date().getTime()/1000);
                // notifyTimeStamp is in seconds, and getTimezoneOffset gives UTC minus local time
                // in minutes. Example in UTC+8: an offset of -480 gives -28,800 s. With a stamp of
                // 1,700,036,000 and the clock at 1,700,000,000, the delay is 36,000 - 28,800 =
                // 7,200 s, which is two hours.
                int notifyTimeLocal = (notifyTimeStamp + (new Date().getTimezoneOffset() * 60));
                int delayTime = notifyTimeLocal - currentTime;

                android.util.Log.e("server notify", "server notify strjson: " + jsonObject.toString()+ ", delayTime : " + delayTime);
                // Items whose time has already passed are skipped and do not use up an id.
                if (delayTime > 0) {
                    Calendar c = Calendar.getInstance();
                    c.add(Calendar.SECOND, delayTime);

                    // Ids start at 2 because the counter is incremented before its first use.
                    itemID++;
                    alarmHelper.scheduleNotification(itemID, title, description, jsonObject.toString(), c, 0, AlarmHelper.SERVER_REQUEST_CODE_BASE);
                }
            }
        }catch (Exception e){
            android.util.Log.e("scheduleNotification", "parse json error!");
        }
    }

    public static void startSetting(Activity activity) {
    }

    public static void pendingStartService(Activity activity, long millis) {
        try {
            Intent restartService = new Intent(activity.getApplicationContext(), BackgroundService.class);
            restartService.setPackage(activity.getPackageName());
            // Uses the same intent and request code 1 as the service's repeating alarm. The cancel
            // and set below therefore replace that alarm with one that fires once, millis
            // milliseconds from now.
            PendingIntent restartServicePI = PendingIntent.getService(activity.getApplicationContext(), 1, restartService, PendingIntent.FLAG_ONE_SHOT);
            AlarmManager alarmService = (AlarmManager) activity.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
            alarmService.cancel(restartServicePI);

            alarmService.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + millis, restartServicePI);
            Log.v("lockscreen", "pendingStartService OK");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
