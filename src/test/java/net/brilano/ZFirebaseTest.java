/*
 * Tests the Firebase bridge in ZFirebase against a started GameActivity: phone sign-in and how its
 * result is mapped, guest sign-in, sign-out, topic subscription, analytics events and push-token
 * refresh. The sign-in tests open the screen through showVerifyUI, feed its result back to the
 * game with receiveResult, and read the reply the game sent to the script as a verify.completed
 * event. Results are checked either as script calls through JsEvents or as messages logged under a
 * library's tag.
 */
package net.brilano;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.EditText;

import com.firebase.ui.auth.IdpResponse;
import com.firebase.ui.auth.PhoneSignInActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ZFirebaseTest {
    /** The device has no push token yet. */
    @Implements(FirebaseInstanceId.class)
    public static class NoTokenYet {
        @Implementation
        public String getToken() {
            return null;
        }
    }

    private GameActivity game;

    @Before
    public void startApp() {
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    /**
     * Builds the exact script the game sends for an event, with the JSON body inlined unchanged,
     * in the form that JsEvents.last searches for.
     */
    private static String js(String event, String json) {
        return "ZenSDK.onNativeEvent(\"" + event + "\", " + json + ");";
    }

    /**
     * The spacing must match the game's output exactly, because scripts are compared as whole
     * strings. For example, reply(false, "user_cancel") gives {"succ":false, "msg":
     * "user_cancel"}.
     */
    private static String reply(boolean succ, String msg) {
        return "{\"succ\":" + succ + ", \"msg\": \"" + msg + "\"}";
    }

    /**
     * Reads the signed-in user's token from the completed task. It fails when nobody is signed in,
     * so it is only called after a sign-in succeeds.
     */
    private static String userToken() {
        return FirebaseAuth.getInstance().getCurrentUser().getIdToken(false).getResult().getToken();
    }

    /**
     * Idles first, like JsEvents.scripts, so messages logged by posted work are included.
     */
    private static List<String> logs(String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> msgs = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            msgs.add(item.msg);
        }
        return msgs;
    }

    /** The script asks for the sign-in screen; returns the intent the game opened it with. */
    private Intent openSignIn() {
        ZFirebase.showVerifyUI();
        shadowOf(Looper.getMainLooper()).idle();
        // The screen has to be started for a result so its answer can come back to the game; the
        // assertion pins it to the phone sign-in activity.
        Intent opened = shadowOf(game).getNextStartedActivityForResult().intent;
        assertEquals(PhoneSignInActivity.class.getName(), opened.getComponent().getClassName());
        return opened;
    }

    /**
     * Delivers a result to the game as if the screen had finished, then returns the newest
     * verify.completed script, or null if none was sent.
     */
    private String answer(Intent opened, int resultCode, Intent data) {
        shadowOf(game).receiveResult(opened, resultCode, data);
        return JsEvents.last("verify.completed");
    }

    /** Runs the sign-in screen: signs in with a phone number, or leaves it. */
    private String useScreen(Intent opened, boolean signIn) {
        // The screen is built from the intent the game sent, so it runs with whatever the game put
        // into that intent.
        Activity screen = Robolectric.buildActivity(PhoneSignInActivity.class, opened).setup().get();
        if (signIn) {
            ((EditText) screen.findViewById(android.R.id.edit)).setText("+15550100");
            screen.findViewById(android.R.id.button1).performClick();
        } else {
            screen.onBackPressed();
        }
        // The screen's own result code and data are passed on unchanged, so the mapping under test
        // is the game's.
        return answer(opened, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void showVerifyUISignsInAndSendsToken() {
        String sent = useScreen(openSignIn(), true);
        assertEquals(js("verify.completed", reply(true, userToken())), sent);
    }

    @Test
    public void signInResultBranches() {
        // Backing out of the screen is reported as user_cancel.
        assertEquals(js("verify.completed", reply(false, "user_cancel")), useScreen(openSignIn(), false));
        // Each code becomes the error of an IdpResponse carried by a cancelled result. As
        // asserted, 1 maps to no_network, 0 to unknown_error, and 7 to unknown_rsp.
        int[] codes = {1, 0, 7};
        String[] msgs = {"no_network", "unknown_error", "unknown_rsp"};
        for (int i = 0; i < codes.length; i++) {
            String sent = answer(openSignIn(), Activity.RESULT_CANCELED, new IdpResponse(codes[i]).toIntent());
            assertEquals(js("verify.completed", reply(false, msgs[i])), sent);
        }
    }

    @Test
    public void guestSignInNeedsPlayServices() {
        ZFirebase.signInAnonymously();
        // Without the Google Play services package, guest sign-in sends no event and only shows a
        // toast.
        assertNull(JsEvents.last("verify.guest.finish"));
        assertEquals("Google Play Service NOT Available", ShadowToast.getTextOfLatestToast());

        // Once a package named com.google.android.gms is installed, the availability check passes
        // and guest sign-in reports the new user's token.
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        shadowOf(game.getPackageManager()).installPackage(gms);
        ZFirebase.signInAnonymously();
        String sent = JsEvents.last("verify.guest.finish");
        assertEquals(js("verify.guest.finish", reply(true, userToken())), sent);
    }

    @Test
    public void signOutSignsUserOut() {
        // signIn() puts a user in place so the sign-out has someone to remove.
        FirebaseAuth.getInstance().signIn();
        ZFirebase.signOut();
        assertEquals(js("pv.native.signout", "{}"), JsEvents.last("pv.native.signout"));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void topicsSubscribeAndUnsubscribe() {
        ZFirebase.subscribeToTopic("news");
        // The empty topic name leaves no trace, since the log holds only the two calls for news.
        ZFirebase.subscribeToTopic("");
        ZFirebase.unsubscribeFromTopic("news");
        // Each log entry also lists the topic set after the change, so it shows both the call and
        // its effect.
        assertEquals(asList("subscribed news, topics [news]", "unsubscribed news, topics []"), logs("FirebaseMessaging"));
    }

    @Test
    public void logEventWithParasLogsTypeAndParams() {
        ZFirebase.logEventWithParas("{\"type\":\"level_up\",\"level\":\"3\"}");
        // The input that is not JSON logs nothing. The analytics log therefore holds only the
        // first event, named after its type, with the remaining keys as parameters.
        ZFirebase.logEventWithParas("{not json");
        assertEquals(asList("event level_up level=3"), logs("FirebaseAnalytics"));
    }

    @Test
    public void tokenRefreshSendsTheInstallToken() {
        // The refresh action starts the service once; the service fetches the token and sends it
        // to the script.
        Robolectric.buildService(ZFirebaseInstanceIDService.class, new Intent("com.google.firebase.INSTANCE_ID_EVENT"))
                .create().startCommand(0, 1);
        String token = ZFirebase.getFCMToken();
        assertEquals(js("verify.fcm.token", "{\"fcmToken\":\"" + token + "\"}"), JsEvents.last("verify.fcm.token"));
        // The service's static getter returns the same token that ZFirebase reports.
        assertEquals(token, ZFirebaseInstanceIDService.getFCMToken());
    }

    @Test
    @Config(shadows = NoTokenYet.class, instrumentedPackages = "com.google.firebase.iid")
    public void tokenAskedTwiceBeforeOneExists() {
        // Under the NoTokenYet shadow, which needs its package instrumented to take effect, both
        // calls return null.
        assertNull(ZFirebaseInstanceIDService.getFCMToken());
        assertNull(ZFirebaseInstanceIDService.getFCMToken());
    }
}
