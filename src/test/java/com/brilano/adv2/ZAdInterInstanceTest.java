/*
 * Runs each interstitial class under Robolectric with its native callbacks shadowed, so each
 * callback appends one line with its cppPtr to Jni.calls. Each test compares the whole list, which
 * checks both which callbacks fired and their order. Every case first starts a GameActivity.
 * cppPtr 2 marks the instance built with a bad id, 1 the instance that is shown, and 3 an extra
 * instance.
 */
package com.brilano.adv2;

import static com.brilano.Jni.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.util.ReflectionHelpers.*;

import com.ironsource.mediationsdk.IronSource;
import com.spacegame.cashshow.R;

import net.brilano.GameActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;

// Shadows: the engine's side of each ad class.
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ZAdInterInstanceTest.Admob.class, ZAdInterInstanceTest.Fb.class, ZAdInterInstanceTest.FbNative.class,
        ZAdInterInstanceTest.Inmobi.class, ZAdInterInstanceTest.Iron.class}, instrumentedPackages = "com.brilano.adv2")
public class ZAdInterInstanceTest {
    // The shadows replace the native callbacks and record click, close, load failure and load
    // success, each with the cppPtr it was given.
    @Implements(ZAdInterInstanceAdmobAndroid.class) public static class Admob {
        @Implementation public void onAdClick(long p) { calls.add("click " + p); }
        @Implementation public void onAdClose(long p) { calls.add("close " + p); }
        @Implementation public void onAdLoadFailed(long p, String e) { calls.add(p + " " + e); }
        @Implementation public void onAdLoadSucceed(long p) { calls.add("loaded " + p); }
    }
    // Only this shadow records impressions, so an "impression" line can come only from the
    // Facebook class.
    @Implements(ZAdInterInstanceFacebookAndroid.class) public static class Fb {
        @Implementation public void onAdClick(long p) { calls.add("click " + p); }
        @Implementation public void onAdClose(long p) { calls.add("close " + p); }
        @Implementation public void onAdLoadFailed(long p, String e) { calls.add(p + " " + e); }
        @Implementation public void onAdLoadSucceed(long p) { calls.add("loaded " + p); }
        @Implementation public void onAdLogImpression(long p) { calls.add("impression " + p); }
    }
    @Implements(ZAdInterInstanceFacebookNativeAndroid.class) public static class FbNative {
        @Implementation public void onAdClick(long p) { calls.add("click " + p); }
        @Implementation public void onAdClose(long p) { calls.add("close " + p); }
        @Implementation public void onAdLoadFailed(long p, String e) { calls.add(p + " " + e); }
        @Implementation public void onAdLoadSucceed(long p) { calls.add("loaded " + p); }
    }
    @Implements(ZAdInterInstanceInmobiAndroid.class) public static class Inmobi {
        @Implementation public void onAdClick(long p) { calls.add("click " + p); }
        @Implementation public void onAdClose(long p) { calls.add("close " + p); }
        @Implementation public void onAdLoadFailed(long p, String e) { calls.add(p + " " + e); }
        @Implementation public void onAdLoadSucceed(long p) { calls.add("loaded " + p); }
    }
    @Implements(ZAdInterInstanceIronSourceAndroid.class) public static class Iron {
        @Implementation public void onAdClick(long p) { calls.add("click " + p); }
        @Implementation public void onAdClose(long p) { calls.add("close " + p); }
        @Implementation public void onAdLoadFailed(long p, String e) { calls.add(p + " " + e); }
        @Implementation public void onAdLoadSucceed(long p) { calls.add("loaded " + p); }
    }

    @Before
    public void startGame() {
        calls.clear();
        // setup takes the activity through create, start and resume, so GameActivity's static
        // setup is done before any ad is built.
        Robolectric.buildActivity(GameActivity.class).setup();
    }

    // Bad id: cppPtr 2. Good id: 1, shown and clicked via its service's listener.
    private static Object showAndClick(Class<?> c, String id, String bad, String click, Object... args) throws Exception {
        // Built with the bad id and cppPtr 2, an instance is not ready, and its load failure is
        // the first line logged.
        assertEquals(false, call(make(c, bad, 2L), "IsReady"));
        var ad = make(c, id, 1L);
        assertEquals(true, call(ad, "IsReady"));
        call(ad, "Show");
        // The listener field inside m_interstitial is reached by reflection, and the named
        // callback is invoked on it as if the ad service had fired it; args are that callback's
        // parameters.
        call(getField(getField(ad, "m_interstitial"), "listener"), click, args);
        return ad;
    }

    @Test
    public void admob() throws Exception {
        // With an empty id AdMob logs "Invalid request", and leaving the app logs close before
        // click.
        call(showAndClick(ZAdInterInstanceAdmobAndroid.class, "u", "", "onAdLeftApplication"), "destroy");
        assertEquals(asList("2 Invalid request", "loaded 1", "close 1", "click 1"), calls);
    }

    @Test
    public void facebookPlainAndBidding() throws Exception {
        // The cast passes one null argument rather than a null varargs array, so args has length 1
        // and the one-parameter onAdClicked matches.
        var ad = showAndClick(ZAdInterInstanceFacebookAndroid.class, "u", "", "onAdClicked", (Object) null);
        // The instance built with a bid string only adds "loaded 3"; it is never shown.
        make(ZAdInterInstanceFacebookAndroid.class, "u", "bid", 3L);
        call(ad, "destroy");
        // After destroy, Show returns false and logs nothing.
        assertEquals(false, call(ad, "Show"));
        // Unlike AdMob, showing the Facebook ad logs an impression before the close and the click.
        assertEquals(asList("2 Invalid placement id", "loaded 1", "impression 1", "close 1", "click 1", "loaded 3"), calls);
    }

    @Test
    public void facebookNativeShowsItsActivity() throws Exception {
        make(ZAdInterInstanceFacebookNativeAndroid.class, "", 2L);
        call(make(ZAdInterInstanceFacebookNativeAndroid.class, "u", 1L), "Show");
        // The intent that Show started is taken from the shadow application and used to build the
        // view activity. Its onCreate finishes at once unless an instance with a loaded ad has
        // been set.
        var view = Robolectric.buildActivity(FacebookNativeAdViewV2.class,
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // These are two separate taps, so here the click is logged before the close, the reverse
        // of the interstitial cases.
        view.findViewById(R.id.fb_native_ad_call_to_action).performClick();
        view.findViewById(R.id.fb_native_ad_close).performClick();
        assertTrue(view.isFinishing());
        assertEquals(asList("2 Invalid placement id", "loaded 1", "click 1", "close 1"), calls);
    }

    @Test
    public void inmobiNeedsANumericId() throws Exception {
        // For InMobi, "0" builds an instance that is not ready, while "123" loads.
        showAndClick(ZAdInterInstanceInmobiAndroid.class, "123", "0", "onUserLeftApplication", (Object) null);
        // Constructor.newInstance wraps whatever the constructor throws, so the check looks at the
        // cause, which must be a NumberFormatException.
        assertTrue(assertThrows(Exception.class,
                () -> make(ZAdInterInstanceInmobiAndroid.class, "abc", 3L)).getCause() instanceof NumberFormatException);
        assertEquals(asList("2 Invalid placement id", "loaded 1", "close 1", "click 1"), calls);
    }

    @Test
    public void ironSourceDispatchesByInstanceId() throws Exception {
        make(ZAdInterInstanceIronSourceAndroid.class, "", 2L);
        var a = make(ZAdInterInstanceIronSourceAndroid.class, "a", 1L);
        var b = make(ZAdInterInstanceIronSourceAndroid.class, "b", 3L);
        // b has loaded, so "loaded 3" is logged, but after destroy its Show logs nothing.
        call(b, "destroy");
        call(b, "Show");
        call(a, "Show");
        // IronSource's static listener gets the instance id "a" and the click reaches the instance
        // with cppPtr 1; that show logs close before click.
        call(getStaticField(IronSource.class, "listener"), "onInterstitialAdClicked", "a");
        assertEquals(asList("2 Invalid instance id", "loaded 1", "loaded 3", "close 1", "click 1"), calls);
    }
}
