/*
 * Test helper that gives other tests the scripts sent to the game, either all of them in order or
 * the newest one for an event.
 */
package net.brilano;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowLog;

/** What reached the game's script: the scripts that the engine stand-in logged. */
public class JsEvents {
    /**
     * Drains the main looper first, so scripts queued to the main thread are logged before they
     * are read.
     */
    public static List<String> scripts() {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> scripts = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge")) {
            scripts.add(item.msg);
        }
        return scripts;
    }

    /**
     * Keeps the last match, so a repeated event returns its newest call, and null means the event
     * was never sent. The closing quote and comma in the prefix stop a name from matching a longer
     * event name.
     */
    public static String last(String event) {
        String found = null;
        for (String script : scripts()) {
            if (script.startsWith("ZenSDK.onNativeEvent(\"" + event + "\",")) {
                found = script;
            }
        }
        return found;
    }
}
