/*
 * Runs the background service, its task controller and the preferences singleton against a
 * ConfigServer that serves a temporary JSON file over HTTPS on localhost. setUp resets the
 * PreferencesUtil singleton, writes a config for user u1 with one item two days past and one two
 * days ahead, starts the server and routes default HTTPS connections through its client socket
 * factory; tearDown stops the server and restores the saved factory. The tests check the alarms
 * scheduled from a fetch, the age limit of the cached config, and that failed fetches leave the
 * stored config and its time unchanged.
 */
package net.brilano.backgroundservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.TreeMap;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import net.brilano.GameActivity;
import net.brilano.ZNativeUtil;
import net.brilano.configserver.ConfigServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** The background service against the config server stand-in on localhost. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundServiceTest {
    /**
     * One hour in ms, the unit of System.currentTimeMillis used for LS_LAST_TIME.
     */
    private static final long HOUR = 3600_000;
    private ConfigServer server;
    /**
     * Saved when the test instance is made, before setUp replaces it; the default factory is
     * static, so without the restore in tearDown later tests would keep the server's factory.
     */
    private SSLSocketFactory defaultFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        // Clears the static singleton so getInstance builds a new one for this test's application
        // instead of keeping the previous test's.
        Field instance = PreferencesUtil.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Seconds, as the notifyTimeStamp values are; 172800 s is 48 h, placing one item two days
        // back and one two days ahead.
        long now = System.currentTimeMillis() / 1000;
        File config = File.createTempFile("config", ".json");
        config.deleteOnExit();
        Files.write(config.toPath(), ("{\"u1\":[{\"notifyTimeStamp\":" + (now - 172800) + ",\"title\":\"Past\",\"text\":\"p\"},"
                + "{\"notifyTimeStamp\":" + (now + 172800) + ",\"title\":\"Bonus\",\"text\":\"b\"}]}").getBytes());
        // Port 0 lets the server take any free port; url() gives the address to hand to the code
        // under test.
        server = new ConfigServer(0, config);
        HttpsURLConnection.setDefaultSSLSocketFactory(server.clientSocketFactory());
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
    }

    @After
    public void tearDown() {
        server.stop();
        HttpsURLConnection.setDefaultSSLSocketFactory(defaultFactory);
    }

    /**
     * Takes the next recorded service start and checks it targets BackgroundService; with none
     * recorded getNextStartedService gives null and the test fails here.
     */
    private Intent nextStartedService() {
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(BackgroundService.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void initFetchesConfigAndSchedulesFutureItems() throws Exception {
        // Building the activity may record service starts of its own, so the list is cleared and
        // only the start from backgroundServiceInit is checked.
        Robolectric.buildActivity(GameActivity.class).setup();
        shadowOf(app).clearStartedServices();
        ZNativeUtil.backgroundServiceInit(server.url(), "u1");
        // Robolectric does not run a started service by itself, so the recorded intent is used to
        // create it, which sets off the fetch.
        Robolectric.buildService(BackgroundService.class, nextStartedService()).create();

        // The Timer runs the fetch in an AsyncTask; its onPostExecute reaches the main looper.
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        // The fetch runs off the main thread, so the loop sleeps and then idles the main looper
        // for its result; it stops at two alarms or after 400 rounds of 50 ms, about 20 s.
        for (int i = 0; i < 400 && alarms.getScheduledAlarms().size() < 2; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Keyed by request code so the check does not depend on the order the alarms were set.
        TreeMap<Integer, ShadowAlarmManager.ScheduledAlarm> byRequestCode = new TreeMap<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            byRequestCode.put(shadowOf(alarm.operation).getRequestCode(), alarm);
        }
        // 1: the service's restart alarm; 2002: the one future item, the past one skipped.
        assertEquals("[1, 2002]", byRequestCode.keySet().toString());
        // The item's alarm intent carries its title and a flag marking it as a server
        // notification.
        Intent notify = shadowOf(byRequestCode.get(2002).operation).getSavedIntent();
        assertEquals("Bonus", notify.getStringExtra("ALARM_TITLE"));
        assertTrue(notify.getBooleanExtra("ALARM_SERVER_NOTIFY", false));
        assertTrue(prefs.getString(BackgroundTaskController.LS_CONFIG, "").contains("\"Bonus\""));

        shadowOf(app).clearStartedServices();
        alarms.fireAlarm(byRequestCode.get(1)); // the restart alarm starts the service again
        nextStartedService();

        // Broadcasts reach receivers through the main looper, so idle is needed before the
        // screen-on start can be seen.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        nextStartedService();
    }

    @Test
    public void cacheServesForTwoHours() {
        PreferencesUtil.getInstance(app).setServer(server.url());
        PreferencesUtil.getInstance(app).setUserId("u1");
        BackgroundTaskController controller = new BackgroundTaskController(app);
        long now = System.currentTimeMillis();
        // The cache was written an hour ago, so getServerStrJson returns it without a fetch; "[]"
        // differs from the server's reply, which shows which source answered.
        prefs.edit().putString(BackgroundTaskController.LS_CONFIG, "[]").putLong(BackgroundTaskController.LS_LAST_TIME, now - HOUR).commit();
        assertEquals("[]", controller.getServerStrJson());

        // Three hours old is past the limit, so the controller fetches, stores the reply under
        // LS_CONFIG and moves LS_LAST_TIME to the fetch time, at least now.
        prefs.edit().putLong(BackgroundTaskController.LS_LAST_TIME, now - 3 * HOUR).commit();
        String fetched = controller.getServerStrJson();
        assertTrue(fetched.contains("\"Bonus\""));
        assertEquals(fetched, prefs.getString(BackgroundTaskController.LS_CONFIG, null));
        assertTrue(prefs.getLong(BackgroundTaskController.LS_LAST_TIME, 0) >= now);
    }

    @Test
    public void failedFetchesLeaveTheCache() {
        // A route that answers status 200 with just {}, used by the third case below.
        server.httpsServer().createContext("/nocontent", exchange -> {
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("{}".getBytes());
            exchange.close();
        });
        String[][] cases = {
                {server.url().replace("https:", "http:"), "u1"}, // not https
                {server.url(), "nobody"}, // error status
                {server.url() + "nocontent", "u1"}}; // a reply without content
        // An LS_LAST_TIME of 1 makes the cache stale, so every case tries a fetch; after each
        // failure the method returns null and both stored values stay as set here.
        prefs.edit().putString(BackgroundTaskController.LS_CONFIG, "[]").putLong(BackgroundTaskController.LS_LAST_TIME, 1).commit();
        for (String[] c : cases) {
            PreferencesUtil.getInstance(app).setServer(c[0]);
            PreferencesUtil.getInstance(app).setUserId(c[1]);
            // The URL is the failure message, naming the case that broke.
            assertNull(c[0], new BackgroundTaskController(app).getServerStrJson());
            assertEquals("[]", prefs.getString(BackgroundTaskController.LS_CONFIG, null));
            assertEquals(1, prefs.getLong(BackgroundTaskController.LS_LAST_TIME, 0));
        }
    }
}
