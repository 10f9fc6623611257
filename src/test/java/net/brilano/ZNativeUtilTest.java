/*
 * Tests static helpers in ZNativeUtil against a started GameActivity: batched notification
 * scheduling, the intents for rating, updating and e-mail, device and platform getters, and the
 * lock-screen settings. Alarms and started activities are read back from Robolectric's shadows.
 * The preferences singleton is reset before each test so that values stored by other tests do not
 * carry over.
 */
package net.brilano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.provider.Settings;

import java.util.Calendar;

import net.brilano.backgroundservice.BackgroundTaskController;
import net.brilano.backgroundservice.PreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ZNativeUtilTest {
    private GameActivity activity;

    @Before
    public void setUp() {
        ReflectionHelpers.setStaticField(PreferencesUtil.class, "instance", null);
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    @Test
    public void batchReplacesEarlierAlarmsWithOnePerEntry() {
        // The first batch schedules id 7. Only the three alarms of the second batch remain
        // afterwards, so beginning a new batch replaces the earlier one.
        ZNativeUtil.beginScheduleNotification();
        ZNativeUtil.addNotification(7, 60, "old", "x", "{}");
        ZNativeUtil.endScheduleNotification();

        // now is taken just before the second batch, and each delay is measured from it. Adding
        // 500 ms before the division rounds to whole seconds, so 60000 ms plus a few milliseconds
        // of drift still reads 60.
        long now = Calendar.getInstance().getTimeInMillis();
        ZNativeUtil.beginScheduleNotification();
        ZNativeUtil.addNotification(1, 60, "a", "x", "{}");
        // The optional last argument becomes a repeat interval given in seconds: 60 gives 60000
        // ms, and addRepeatNotification's 86400 gives 86400000.
        ZNativeUtil.addNotification(2, 120, "b", "x", "{}", 60);
        ZNativeUtil.addRepeatNotification(3, 3600, "c", "x", "{}", 86400);
        ZNativeUtil.endScheduleNotification();

        AlarmManager am = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        StringBuilder got = new StringBuilder();
        for (ScheduledAlarm alarm : shadowOf(am).getScheduledAlarms()) {
            // As asserted, request codes are the notification id plus 1000, so id 1 gives 1001.
            got.append(shadowOf(alarm.operation).getRequestCode()).append(':')
                    .append((alarm.triggerAtTime - now + 500) / 1000).append(':').append(alarm.interval).append(' ');
        }
        // Each entry reads requestCode:delaySeconds:intervalMs, and the alarms come back in the
        // order they were added.
        assertEquals("1001:60:0 1002:120:60000 1003:3600:86400000 ", got.toString());
    }

    @Test
    public void rateUpdateAndEmailOpenTheirIntents() {
        ZNativeUtil.rateApp();
        assertEquals("market://details?id=com.spacegame.cashshow", shadowOf(activity).getNextStartedActivity().getDataString());
        ZNativeUtil.goUpdate("https://a.b/c");
        assertEquals("https://a.b/c", shadowOf(activity).getNextStartedActivity().getDataString());
        ZNativeUtil.sendEmail("h@a.b", "Hi", "body");
        Intent mail = shadowOf(activity).getNextStartedActivity();
        // The address goes into a mailto: uri, and the subject is sent with a suffix appended
        // after the text given.
        assertEquals("mailto:h@a.b Hi(Android 1) body", mail.getDataString() + " "
                + mail.getStringExtra(Intent.EXTRA_SUBJECT) + " " + mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void deviceGetters() {
        assertEquals("googleplay", ZNativeUtil.getDeployPlatform());
        assertEquals("com.spacegame.cashshow", ZNativeUtil.getAppPackageName());
        // Both id getters read Settings.Secure.ANDROID_ID, so setting it fixes what they return.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        assertEquals("a1b2c3d4 a1b2c3d4", ZNativeUtil.getUUID() + " " + ZNativeUtil.GetAndroidId());
        String gaid = ZNativeUtil.getGaid(); // read off the main thread, made once and kept
        // 36 characters is the length of a UUID in its usual hyphenated form, and the second call
        // must return the same value.
        assertEquals(36, gaid.length());
        assertEquals(gaid, ZNativeUtil.getGaid());
        // The pattern accepts a dotted IPv4 address or an empty string, so the test also passes
        // when the device has no address.
        assertTrue(ZNativeUtil.getIP().matches("(\\d+\\.){3}\\d+|"));
        // isNotificationSettingOn follows the system NotificationManager switch.
        shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        assertFalse(ZNativeUtil.isNotificationSettingOn());
    }

    @Test
    public void lockScreenConfigIsValidOnlyForObjectWithResultTrue() {
        // The setter stores the flag in PreferencesUtil, and the test reads it back through the
        // same singleton.
        ZNativeUtil.setLockScreenEnabled(true);
        assertEquals(true, PreferencesUtil.getInstance(activity).getLockScreenEnabled());
        String got = "";
        // Only a JSON object whose result is true counts as valid. A missing value, result false
        // and a JSON array each give false.
        for (String config : new String[] {null, "{\"result\":true}", "{\"result\":false}", "[true]"}) {
            // commit writes synchronously, so the next check sees this value.
            PreferenceManager.getDefaultSharedPreferences(activity).edit()
                    .putString(BackgroundTaskController.LS_CONFIG, config).commit();
            got += ZNativeUtil.isLockScreenConfigValid() + " ";
        }
        assertEquals("false true false false ", got);
    }
}
