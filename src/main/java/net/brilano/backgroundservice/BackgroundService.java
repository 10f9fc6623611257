package net.brilano.backgroundservice;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class BackgroundService extends Service {
    public static final int GRAY_SERVICE_ID = 1001;
    public static final String TAG = "backgroundService";

    /**
     * One receiver instance serves every registration and the unregister call in onDestroy, so
     * both must use this same object.
     */
    private BackgroundBroadcastReceiver eventReceiver = new BackgroundBroadcastReceiver();

    /**
     * Registers on the application context, the same context onDestroy unregisters from. It is
     * called after every successful fetch, not just once.
     */
    public void registerApplicationReceiver(){
            IntentFilter eventIntentFilter = new IntentFilter();
            eventIntentFilter.addAction(Intent.ACTION_SCREEN_ON);

            getApplicationContext().registerReceiver(eventReceiver, eventIntentFilter);
    }


    @Override
    public void onDestroy() {
        Log.v(TAG, "JS: service on onDestroy");
        timer.cancel();
        // Unregistering throws if no fetch ever succeeded and the receiver was never registered.
        // That exception is swallowed so that shutdown continues.
        try {
            getApplicationContext().unregisterReceiver(eventReceiver);
        }
        catch (Exception e){

        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Owns the background thread that runs the periodic fetch. onDestroy cancels it, and a
     * cancelled Timer cannot be scheduled again.
     */
    Timer timer = new Timer();
    @Override
    public void onCreate() {
        Log.v(TAG, "JS: service on create");

        // Fetch the server config now and every two hours
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // On API 15 and below, the fetch and the notification scheduling both run on the
                // new worker thread. Newer versions hand the result to onPostExecute instead.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String strJson = new BackgroundTaskController(getApplicationContext()).getServerStrJson();
                            if (strJson != null && !strJson.trim().equals("")) {
                                registerApplicationReceiver();
                                BackgroundTask.DoScheduleNotification(BackgroundService.this.getApplicationContext(), strJson);
                            }
                        }
                    }).start();
                } else{
                    new InitLockScreenTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                }
            }
        }, 0, 2 * 60 * 60 * 1000);

        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.v(TAG, "InitLockScreenTask.onStartCommand");
        return super.onStartCommand(intent, Service.START_STICKY, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return false;
    }

    /**
     * doInBackground performs the possibly blocking fetch. onPostExecute acts only on a result
     * that is non-null and not blank.
     */
    private class InitLockScreenTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            Log.v(TAG, "InitLockScreenTask doInBackground");
            return new BackgroundTaskController(getApplicationContext()).getServerStrJson();
        }

        @Override
        protected void onPostExecute(String strJson) {
            if (strJson != null && !strJson.trim().equals("")) {
                Log.v(TAG, "InitLockScreenTask onPostExecute "+strJson);
                registerApplicationReceiver();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Intent restartService = new Intent(getApplicationContext(),BackgroundService.class);
                    restartService.setPackage(getPackageName());
                    PendingIntent restartServicePI = PendingIntent.getService(getApplicationContext(), 1, restartService,PendingIntent.FLAG_ONE_SHOT);
                    AlarmManager alarmService = (AlarmManager)getApplicationContext().getSystemService(Context.ALARM_SERVICE);
                    // Replaces any alarm already armed for the same intent and request code 1.
                    // BackgroundTask.pendingStartService uses that same intent and request code.
                    alarmService.cancel(restartServicePI);
                    // The first alarm fires about 100 ms from now and then repeats every 3,000 ms
                    // on the elapsed-realtime clock, which does not wake a sleeping device.
                    alarmService.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 100, 3 * 1000, restartServicePI);
                }

                BackgroundTask.DoScheduleNotification(getApplicationContext(), strJson);
            }
            super.onPostExecute(strJson);
        }
    }
}
