/*
 * Tests the local-notification path from scheduling to display. ZNativeUtil batches one
 * notification into an alarm, and the test fires that alarm on the shadow AlarmManager. The
 * receiver then posts a system notification when the game is in the background, shows a sliding
 * window over the game when it is in the foreground, or shows nothing when the client setting is
 * off. The tap on the posted notification is replayed both into the running activity and into a
 * fresh one, to check that its JSON payload becomes the launch notification the game reads.
 */
package net.brilano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.spacegame.cashshow.R;

import net.brilano.backgroundservice.PreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {
    private ActivityController<GameActivity> game;
    private ShadowNotificationManager notifications;
    /**
     * Trigger time of the fired alarm, kept so the foreground test can check the clock shown in
     * the window.
     */
    private long firedAt;

    @Before
    public void setUp() {
        // Clearing the cached preferences singleton makes getInstance build it again inside this
        // test's application.
        ReflectionHelpers.setStaticField(PreferencesUtil.class, "instance", null); // left by an earlier test
        game = Robolectric.buildActivity(GameActivity.class).setup();
        notifications = shadowOf((NotificationManager) game.get().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /**
     * Schedules notification id 5 for 60 seconds ahead with the payload {"gift":1}. It then fires
     * the first scheduled alarm at once and drains the main looper, so the receiver's posted work
     * has run before the caller asserts. get(0) relies on this batch leaving its alarm first.
     */
    private void scheduleAndFire(boolean notifyEnabled) {
        ZNativeUtil.setClientSettingNotifyEnabled(notifyEnabled);
        ZNativeUtil.beginScheduleNotification();
        ZNativeUtil.addNotification(5, 60, "Gift", "Come back", "{\"gift\":1}");
        ZNativeUtil.endScheduleNotification();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) game.get().getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getScheduledAlarms().get(0);
        firedAt = alarm.triggerAtTime;
        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void inBackgroundNotifiesAndTapGivesJsonToGame() {
        // Pausing and stopping the activity puts the game in the background; in that case a system
        // notification is posted under the id passed to addNotification.
        game.pause().stop();
        scheduleAndFire(true);
        Notification n = notifications.getNotification(5);
        assertEquals("Gift Come back", n.extras.getString(Notification.EXTRA_TITLE) + " " + n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.drawable.ic_notification, n.getSmallIcon().getResId());

        // The saved intent is what a tap on the notification would launch.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        // Clearing the launch notification first proves that the value read below comes from this
        // tap.
        ZNativeUtil.setLaunchNotification("");
        game.newIntent(tap); // the running game: SINGLE_TOP hands the tap to onNewIntent
        assertEquals(tap, game.get().getIntent());
        assertEquals("{\"gift\":1}", ZNativeUtil.getLaunchNotification());

        ZNativeUtil.setLaunchNotification("");
        // A second activity built from the same intent covers the path of a freshly created
        // activity instead of onNewIntent.
        Robolectric.buildActivity(GameActivity.class, tap).setup(); // a game that is not running
        assertEquals("{\"gift\":1}", ZNativeUtil.getLaunchNotification());
    }

    @Test
    public void settingOffShowsNothing() {
        // With the setting off, the alarm still fires but nothing is posted to the
        // NotificationManager.
        scheduleAndFire(false);
        assertEquals(0, notifications.size());
    }

    @Test
    public void inForegroundSlidesInWindowThatTapRemoves() {
        scheduleAndFire(true);
        // In the foreground no system notification is posted; a view is added to the window
        // manager instead.
        assertEquals(0, notifications.size());
        Object wm = game.get().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        View window = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().get(1); // after the game's
        // The time text is the alarm's trigger time formatted as HH:mm, not the moment the window
        // appeared.
        assertEquals("Gift Come back " + android.text.format.DateFormat.format("HH:mm", firedAt),
                text(window, R.id.title_text) + " " + text(window, R.id.content_text) + " " + text(window, R.id.time_text));
        // After one second of looper time the slide-in has finished and the window rests at x = 0.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(0, ((WindowManager.LayoutParams) window.getLayoutParams()).x);

        // A click on the window removes it. The idle runs the removal, so the view is detached
        // afterwards.
        window.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(window.isAttachedToWindow());
    }

    /**
     * Reads the text of one TextView inside the notification window by its resource id.
     */
    private static CharSequence text(View window, int id) {
        return ((TextView) window.findViewById(id)).getText();
    }
}
