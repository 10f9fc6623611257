/*
 * Builds the static AppConfig at process start, before any activity runs. AlarmReceiver and
 * GameActivity read it. The static lock-screen helpers use GameActivity.app as their context.
 */
package net.brilano;

import android.app.Application;

import com.spacegame.cashshow.R;

import net.brilano.backgroundservice.BackgroundTask;
import net.brilano.backgroundservice.PreferencesUtil;

public class GameApplication extends Application {
    public static AppConfig appConfig;

    @Override
    public void onCreate() {
        super.onCreate();
        appConfig = new AppConfig(this, AppConfig.Platform.GOOGLE_PLAY);
        appConfig.appNameResId = R.string.app_name;
        appConfig.facebookAppIdResId = R.string.facebook_app_id;
        appConfig.notificationIconId = R.drawable.ic_notification;
        appConfig.urlFirebaseStorage = getString(R.string.firebase_storage_url);
    }

    /**
     * Each static helper here needs GameActivity.app, which is set only once GameActivity's
     * onCreate has run.
     */
    public static void setLockScreenEnabled(boolean enabled) {
        PreferencesUtil.getInstance(GameActivity.app).setLockScreenEnabled(enabled);
    }

    public static boolean isLockScreenConfigValid() {
        return PreferencesUtil.getInstance(GameActivity.app).isLockScreenConfigValid();
    }

    public static void showLockScreenSetting() {
        BackgroundTask.startSetting(GameActivity.app);
    }
}
