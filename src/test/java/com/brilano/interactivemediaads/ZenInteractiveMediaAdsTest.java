/*
 * Drives the IMA ad class under Robolectric with two shadows: the engine's onPlayFinished appends
 * the tag name to calls, and the invalid-tag constant is fixed as "invalid". Each case starts
 * GameActivity before building the ad object from a config string written as single-quoted JSON.
 * Checks read the log kept for each tag under "ima_ads_" plus its name, and advance the main
 * looper's clock so that timed work runs.
 */
package com.brilano.interactivemediaads;

import static com.brilano.Jni.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;

import com.brilano.ad.ZenAdManager;
import com.brilano.zensdk.ZenConstants;
import com.google.ads.interactivemedia.v3.api.AdError;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.brilano.GameActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ZenInteractiveMediaAdsTest.Engine.class, ZenInteractiveMediaAdsTest.Constants.class},
        instrumentedPackages = {"com.brilano.interactivemediaads", "com.brilano.zensdk"})
public class ZenInteractiveMediaAdsTest {
    @Implements(ZenInteractiveMediaAdsImplAndroid.class) public static class Engine {
        @Implementation public void onPlayFinished(String tagName) { calls.add(tagName); }
    }
    @Implements(ZenConstants.class) public static class Constants {
        @Implementation public static String getInvalidImaTag() { return "invalid"; }
    }

    private GameActivity game;

    @Before
    public void startGame() {
        calls.clear();
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(i -> i.msg).toList();
    }

    @Test
    public void loadsPlaysAndFinishesATag() throws Exception {
        var ima = make(ZenInteractiveMediaAdsImplAndroid.class, "{'google':{'android':[{'name':'mid','tag':'t'}]},'interval':30}");
        var box = ZenAdManager.getInstance().getImaContainer();
        // The stubbed ad reports a duration of 15 seconds, which is why the clock is later
        // advanced by 15 seconds.
        assertEquals(asList("mid", 15.0), asList(call(ima, "getLoadedTag"), call(ima, "getDuration", "mid")));
        // Top 100 and bottom 400 give the container topMargin 100 and height 400 minus 100, which
        // is 300.
        call(ima, "setTopAndBottomFromTopOfScreen", 100, 400);
        var lp = (FrameLayout.LayoutParams) box.getLayoutParams();
        game.showImaADView(true);
        call(ima, "play", "mid");
        call(ima, "pause", "mid");
        call(ima, "resume", "mid");
        // After play, the container is visible and holds exactly one child view.
        assertEquals(asList(300, 100, View.VISIBLE, 1), asList(lp.height, lp.topMargin, box.getVisibility(), box.getChildCount()));
        assertEquals(asList("load ad.", "ad loaded.", "play ad.", "pause ad.", "resume ad."), logs("ima_ads_mid"));
        // Advancing by the 15-second duration ends the play: onPlayFinished gets "mid", and the
        // loaded tag becomes the invalid-tag value.
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        assertEquals(asList("mid", "invalid"), asList(calls.get(0), call(ima, "getLoadedTag")));
        game.showImaADView(false);
        // Hiding the view makes the container invisible and removes the ad's child view.
        assertEquals(asList(View.INVISIBLE, 0), asList(box.getVisibility(), box.getChildCount()));
    }

    @Test
    public void configOrderFailuresAndCountDecideTheLoads() throws Exception {
        var ima = make(ZenInteractiveMediaAdsImplAndroid.class,
                "{'google':{'android':[{'name':'a'},{'name':'c','tag':'t'},{'name':'b','tag':''}]},'interval':1,'count':3}");
        // Nine seconds of clock time lets every retry that the interval and the count allow run
        // before the assertions.
        ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
        // a lacks a tag; c loads first; b fails and is retried until 3 loads were tried.
        String e = "ad error: Empty ad tag url";
        assertEquals(asList("load ad.", e, "load ad.", e), logs("ima_ads_b"));
        // A tag that only failed reports a duration of 0.0, and the loaded tag stays "c".
        assertEquals(asList("c", 0.0), asList(call(ima, "getLoadedTag"), call(ima, "getDuration", "b")));
        // play needs a loaded tag, pause a showing one, resume a paused one.
        call(ima, "play", "b");
        call(ima, "pause", "c");
        call(ima, "resume", "c");
        // c's log shows no pause or resume lines, since c was never played.
        assertEquals(asList("load ad.", "ad loaded."), logs("ima_ads_c"));
        // b's log stays at four lines, so play on a tag that never loaded logs nothing.
        assertEquals(4, logs("ima_ads_b").size());
    }

    @Test
    public void errorWhilePlayingEndsThePlayback() throws Exception {
        var ima = make(ZenInteractiveMediaAdsImplAndroid.class, "{'google':{'android':[{'name':'mid','tag':'t'}]}}");
        call(ima, "play", "mid");
        var item = (ZenInteractiveMediaAdsGoogle) ((Map<?, ?>) ReflectionHelpers.getField(ima, "m_data")).get("mid");
        // An error event arriving during play reports the play as finished once.
        item.onAdError(new AdErrorEvent(new AdError("playback failed")));
        assertEquals(asList("mid"), calls);
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        // Advancing past the duration adds no second finish call for the same play.
        assertEquals(asList("mid"), calls);
    }
}
