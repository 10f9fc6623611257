/*
 * Checks, under Robolectric, what the Adjust tracking provider writes to the log. The launch test
 * drives GameActivity through create, resume and pause with a deep-link intent. The two event
 * tests call the provider directly, once with a token map and once without. Each test reads back
 * the messages logged under one tag and compares them as an ordered list, so the order in which
 * the provider logs is part of what is checked.
 */
package com.brilano.tracking;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.spacegame.cashshow.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import net.brilano.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdjustTrackingProviderTest {
    /**
     * Collects the messages logged under the given tag in the order they were logged, keeping only
     * the text so the lists can be compared as plain strings.
     */
    private static List<String> logs(String tag) {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            out.add(item.msg);
        }
        return out;
    }

    @Test
    public void gameStartsAdjustFromManifestWithDeepLinkAndSession() {
        Intent launch = new Intent(Intent.ACTION_VIEW, Uri.parse("cashshow://invite?code=7"));
        // setup() runs create, start and resume, and pause() adds the pause, which gives the four
        // expected entries. The app token is read from the string resource rather than written
        // into the test.
        Activity a = Robolectric.buildActivity(GameActivity.class, launch).setup().pause().get();
        assertEquals(Arrays.asList(
                "onCreate appToken=" + a.getString(R.string.adjust_app_token) + " environment=sandbox",
                "appWillOpenUrl cashshow://invite?code=7", "onResume", "onPause"), logs("Adjust"));
    }

    @Test
    public void eventsReachAdjustWithTheirTokenAndParameters() {
        HashMap<String, String> tokens = new HashMap<>();
        tokens.put("invite", "tInvite");
        tokens.put("social_login", "tLogin");
        tokens.put("Purchase", "tBuy");
        tokens.put("level3_achieved", "tLevel");
        // The first argument is null here, so the events run without any context. The map keys are
        // the event names the provider looks up; the level event for level 3 is looked up as
        // level3_achieved.
        AdjustTrackingProvider p = new AdjustTrackingProvider(null, tokens);
        HashMap<String, String> info = new HashMap<>();
        info.put("friend", "42");
        p.onEventCommon("invite", info);
        p.onEventSocialLogin("fb1", "u1");
        p.onEventPurchase("gem", "tx9", 1.5f, "EUR", "fb1", "u1");
        p.onEventLevelRecord("3", "fb1", "u1");
        // Parameters appear in the order the provider adds them: social_user_id and udid first,
        // then the event's own keys. The purchase amount is also passed on as revenue.
        assertEquals(Arrays.asList("trackEvent tInvite {friend=42}",
                "trackEvent tLogin {social_user_id=fb1, udid=u1}",
                "trackEvent tBuy {social_user_id=fb1, udid=u1, transaction_id=tx9, product_id=gem,"
                        + " currency_code=EUR} revenue=1.5 USD",
                "trackEvent tLevel {social_user_id=fb1, udid=u1, level_id=3}"), logs("Adjust"));
    }

    @Test
    public void eventWithoutTokenIsLoggedAndNotSent() {
        // With a null token map every lookup fails. Each event is then logged under zentracking
        // with the name it was looked up by, and nothing reaches the Adjust tag.
        AdjustTrackingProvider p = new AdjustTrackingProvider(null, null);
        p.onEventCommon("invite", new HashMap<>());
        p.onEventSocialLogin("fb1", "u1");
        p.onEventPurchase("gem", "tx9", 1.5f, "EUR", "fb1", "u1");
        p.onEventLevelRecord("3", "fb1", "u1");
        assertEquals(Arrays.asList("Failed to get event token for event: invite",
                "Failed to get event token for social_login", "Failed to get event token for Purchase",
                "Failed to get event token for event: level3_achieved"), logs("zentracking"));
        assertEquals(0, logs("Adjust").size());
    }
}
