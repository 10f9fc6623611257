/*
 * Starts GameActivity as Android would and checks the views it builds and that its static
 * references to itself are set. It also checks that a native event reaches the script bridge as a
 * ZenSDK.onNativeEvent call, and how localeNumber formats a number.
 */
package net.brilano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.brilano.liveline.media.IjkVideoView;
import com.brilano.zensdk.ZenSDK;

import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app as Android does and prints what the activity shows; `mvn test -Dtest=GameActivityTest`. */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    @Test
    public void appStartsWithItsViewsAndScriptBridge() {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        // The first child of the content view is the frame that holds the game's views. Only its
        // direct children are counted by type, so views nested deeper do not count.
        ViewGroup frame = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        int gl = 0, players = 0, ima = 0;
        for (int i = 0; i < frame.getChildCount(); i++) {
            View child = frame.getChildAt(i);
            System.out.println("GameActivity shows: " + child);
            gl += child instanceof Cocos2dxGLSurfaceView ? 1 : 0;
            players += child instanceof IjkVideoView ? 1 : 0;
            ima += child instanceof RelativeLayout ? 1 : 0;
        }
        // Every RelativeLayout child is counted as the IMA container, so any other RelativeLayout
        // added to the frame would change the third count.
        assertEquals("1 GL view, 2 players, 1 IMA container", "1,2,1", gl + "," + players + "," + ima);
        assertSame(activity, ZShowNativeBridge.mActivity);
        assertSame(activity, GameActivity.app);

        ZenSDK.SendJsEvent("player.ready.to.play", "{\"media\" : \"x\"}");
        assertEquals("ZenSDK.onNativeEvent(\"player.ready.to.play\", {\"media\" : \"x\"});", JsEvents.last("player.ready.to.play"));
    }

    @Test
    public void localeNumberGroupsAndFixesDigits() {
        // The English default locale fixes comma grouping and a dot decimal, so 1234.5 with 2
        // digits gives 1,234.50.
        Locale.setDefault(Locale.ENGLISH);
        assertEquals("1,234.50", ZShowNativeBridge.localeNumber("1234.5", 2));
    }
}
