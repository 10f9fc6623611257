/*
 * Checks the static ZShowNativeBridge calls against the activity's local and remote IjkVideoView
 * players, with ShadowMediaPlayer supplying each source's duration and scheduled events. start
 * builds the activity, reads both players out of its private fields and registers media info for
 * the raw clip, the clip and the live stream. Each test then calls the bridge, advances the main
 * looper's clock with idle, and checks the player state and the exact script lines the bridge
 * emits, built by event and read back through JsEvents.
 */
package net.brilano;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;

import com.brilano.liveline.media.IjkVideoView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** The script's player calls through ZShowNativeBridge, played by ShadowMediaPlayer. */
@RunWith(RobolectricTestRunner.class)
public class ZShowPlayerTest {
    /**
     * Remote sources; each gets its duration and scheduled events from the media info registered
     * in start.
     */
    static final String LIVE = "http://cdn.test/live.m3u8", CLIP = "http://cdn.test/clip.mp4";
    // The game's clips ship with its script; a name that no raw resource has gives id 0.
    final String raw = "android.resource://com.spacegame.cashshow/0";
    ActivityController<GameActivity> ac;
    /**
     * Read from the activity's private fields, so renaming mLocalPlayer or mRemotePlayer breaks
     * start for every test.
     */
    IjkVideoView local, remote;

    /**
     * Registers info for the data source a player gets from this URI; a later call for the same
     * URI replaces the earlier info, which the sound test relies on for LIVE.
     */
    void media(String uri, MediaInfo info) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ac.get(), Uri.parse(uri)), info);
    }

    @Before
    public void start() {
        ac = Robolectric.buildActivity(GameActivity.class).setup();
        local = ReflectionHelpers.getField(ac.get(), "mLocalPlayer");
        remote = ReflectionHelpers.getField(ac.get(), "mRemotePlayer");
        // MediaInfo takes a duration and a preparation delay, both in ms: the raw clip lasts 4000
        // ms and, like the others here, prepares with no delay.
        media(raw, new MediaInfo(4000, 0));
        media(CLIP, new MediaInfo(5000, 0));
        MediaInfo live = new MediaInfo(60000, 0);
        // Buffering starts at 1000 and 2000 ms and ends at 2500 ms, so 3000 ms of playback sees
        // two starts then one end; the error at 9000 ms is reached only after idle runs past it.
        live.scheduleInfoAtOffset(1000, 701, 0);
        live.scheduleInfoAtOffset(2000, 701, 0);
        live.scheduleInfoAtOffset(2500, 702, 0);
        live.scheduleErrorAtOffset(9000, 1, -1004);
        media(LIVE, live);
    }

    /**
     * Advances the main looper's clock by ms and runs the tasks that fall due, which moves the
     * shadow players' positions and fires their scheduled info and errors; idle(0) runs only tasks
     * already due.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * The exact line the bridge is expected to emit, so json must match the bridge's own spacing,
     * which differs between events.
     */
    static String event(String name, String json) {
        return "ZenSDK.onNativeEvent(\"" + name + "\", " + json + ");";
    }

    /**
     * Left volume of the view's player as last set; the cast needs the view to be backed by an
     * android MediaPlayer.
     */
    static float volume(IjkVideoView v) {
        return shadowOf((MediaPlayer) v.getMediaPlayer()).getLeftVolume();
    }

    @Test
    public void playLocalMediaPlaysRawResourceFromForward() {
        // "intro" has no raw resource, so the expected URI is raw with id 0; 1500 is the start
        // position and true turns looping on.
        ZShowNativeBridge.playLocalMedia("intro", 1500, true);
        assertEquals(event("player.ready.to.play", "{\"media\" : \"" + raw + "\"}"), JsEvents.last("player.ready.to.play"));
        MediaPlayer mp = (MediaPlayer) local.getMediaPlayer();
        assertTrue(mp.isPlaying() && mp.isLooping());
        assertEquals(1500, mp.getCurrentPosition());
        // The remote view is child 0 of the shared parent, so it is drawn first and the local view
        // lies over it.
        assertSame(remote, ((ViewGroup) local.getParent()).getChildAt(0));
    }

    @Test
    public void loadedMediaPlaysOnlyForItsUrl() {
        ZShowNativeBridge.loadRemoteMedia(CLIP);
        assertEquals(event("show.done.loading", "{}"), JsEvents.last("show.done.loading"));
        assertEquals(event("player.ready.to.play", "{\"media\" : \"" + CLIP + "\"}"), JsEvents.last("player.ready.to.play"));
        // LIVE was never loaded, so this call leaves the remote player stopped; only the loaded
        // URL starts it.
        ZShowNativeBridge.playLoadedMedia(LIVE);
        idle(0);
        assertFalse(remote.isPlaying());
        ZShowNativeBridge.playLoadedMedia(CLIP);
        idle(0);
        assertTrue(remote.isPlaying());
    }

    @Test
    public void playLiveAutoplaysAndReportsStallsAndErrors() {
        ZShowNativeBridge.playLive(LIVE, "enter", false);
        // scripts() lists emitted lines in order: the loading event comes before the log event
        // that carries the reason.
        assertEquals(event("show.start.loading", "{}"), JsEvents.scripts().get(0));
        assertEquals(event("send.to.loggly", "{\"type\":\"play_live\", \"url\":\"" + LIVE + "\", \"reason\":\"enter\"}"), JsEvents.scripts().get(1));
        assertTrue(remote.isPlaying());
        idle(3000);
        // times counts buffering starts: the second one, at 2000 ms, reports 2, and the end at
        // 2500 ms is the last buffering event.
        assertTrue(JsEvents.scripts().contains(event("player.buffering", "{\"type\":\"start\", \"value\":\"MEDIA_INFO_BUFFERING_START\", \"times\":\"2\"}")));
        assertEquals(event("player.buffering", "{\"type\":\"end\", \"value\":\"MEDIA_INFO_BUFFERING_END\"}"), JsEvents.last("player.buffering"));
        idle(7000);
        // 3000 plus 7000 ms passes the error scheduled at 9000 ms; value and extra are the two
        // numbers given to scheduleErrorAtOffset.
        assertEquals(event("player.on.error", "{\"value\":\"1\", \"extra\":\"-1004\",\"media\":\"" + LIVE + "\"}"), JsEvents.last("player.on.error"));
    }

    @Test
    public void enablePlayerSoundSetsBothVolumesAndLoadingEvents() {
        // The 5000 ms preparation delay keeps the live stream unprepared while sound is toggled,
        // since no looper time passes between the calls.
        media(LIVE, new MediaInfo(60000, 5000));
        ZShowNativeBridge.playLocalMedia("intro", 0, false);
        idle(0);
        ZShowNativeBridge.playLive(LIVE, "enter", false);
        ZShowNativeBridge.enablePlayerSound(false);
        assertEquals(event("show.done.loading", "{}"), JsEvents.scripts().get(JsEvents.scripts().size() - 1));
        // Muting sets both volumes to 0 and unmuting sets both to 1, so the sums are 0 and then 2.
        assertEquals(0f, volume(local) + volume(remote), 0);
        ZShowNativeBridge.enablePlayerSound(true);
        assertEquals(event("show.start.loading", "{}"), JsEvents.scripts().get(JsEvents.scripts().size() - 1));
        assertEquals(2f, volume(local) + volume(remote), 0);
    }

    @Test
    public void requestLiveTimeSendsThePosition() {
        ZShowNativeBridge.playLive(LIVE, "enter", false);
        idle(3000);
        int time = ((MediaPlayer) remote.getMediaPlayer()).getCurrentPosition();
        // The shadow position follows the looper clock from the moment of preparing, so 3000 ms of
        // idling puts it near 3000; no time passes before requestLiveTime, so the event carries
        // this same value.
        assertTrue(time > 2900);
        ZShowNativeBridge.requestLiveTime();
        assertEquals(event("player.live.time", "{\"media\" : \"" + LIVE + "\", \"time\": " + time + "}"), JsEvents.last("player.live.time"));
    }

    @Test
    public void destroyPlayersReleasesBoth() {
        ZShowNativeBridge.playLocalMedia("intro", 0, false);
        ZShowNativeBridge.playLive(LIVE, "enter", false);
        idle(0);
        MediaPlayer l = (MediaPlayer) local.getMediaPlayer(), r = (MediaPlayer) remote.getMediaPlayer();
        // Both players are captured first because destroyPlayers clears the views' references;
        // their shadows then show released players in State.END.
        ZShowNativeBridge.destroyPlayers();
        idle(0);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(l).getState());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(r).getState());
        assertNull(local.getMediaPlayer());
        assertNull(remote.getMediaPlayer());
    }

    @Test
    public void rulesPlayLiveReloadSeekBoundAndVolumesAcrossPause() {
        ZShowNativeBridge.playLive(LIVE, "a", false);
        ZShowNativeBridge.playLive(LIVE, "b", false); // not playing yet: reloads
        idle(0);
        Object first = remote.getMediaPlayer();
        ZShowNativeBridge.playLive(LIVE, "c", false); // playing: kept
        idle(0);
        assertSame(first, remote.getMediaPlayer());
        // true reloads even though the same URL is playing, so the player object changes; a, b and
        // d each sent a log event and c none, giving the count of 3.
        ZShowNativeBridge.playLive(LIVE, "d", true);
        assertTrue(JsEvents.last("send.to.loggly").contains("\"d\""));
        assertNotSame(first, remote.getMediaPlayer());
        assertEquals(3, JsEvents.scripts().stream().filter(s -> s.contains("send.to.loggly")).count());

        ZShowNativeBridge.playLocalMedia("intro", 4000, false); // forward must be under the duration
        idle(0);
        // The raw clip lasts 4000 ms, so a forward of 4000 is not applied and playback starts at
        // 0.
        assertEquals(0, ((MediaPlayer) local.getMediaPlayer()).getCurrentPosition());
        // While the local clip plays the live player is muted; pause mutes both and resume brings
        // back that same split.
        assertEquals(1f, volume(local), 0);
        assertEquals(0f, volume(remote), 0);
        ac.pause();
        assertEquals(0f, volume(local) + volume(remote), 0);
        ac.resume();
        assertEquals(1f, volume(local), 0);
        assertEquals(0f, volume(remote), 0);
    }
}
