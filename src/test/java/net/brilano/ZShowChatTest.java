/*
 * Tests the chat input dialog opened by showChatInputView in four cases: sending text, sending
 * with nothing typed, tapping outside and pressing back. Each case opens a fresh dialog and
 * compares only the scripts logged since that dialog opened. Every case ends with the
 * show.user.chat.finish event and a dismissed dialog.
 */
package net.brilano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;

import com.spacegame.cashshow.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZShowChatTest {
    private static final String FINISH = "ZenSDK.onNativeEvent(\"show.user.chat.finish\", {});";
    /**
     * The expected scripts for the three cases that send no text.
     */
    private static final List<String> CLOSED = Arrays.asList(FINISH, FINISH);

    /**
     * Asks the bridge to open the dialog, runs the posted work, then finds the dialog through its
     * fragment's tag.
     */
    private static Dialog open(GameActivity activity) {
        ZShowNativeBridge.showChatInputView();
        shadowOf(Looper.getMainLooper()).idle();
        return ((DialogFragment) activity.getFragmentManager().findFragmentByTag("CommentDialogFragment")).getDialog();
    }

    /**
     * Returns the scripts logged after the first from entries.
     */
    private static List<String> since(int from) {
        List<String> all = JsEvents.scripts();
        return all.subList(from, all.size());
    }

    @Test
    public void sendEmptySendTapOutsideAndBackReachScript() {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        int n = JsEvents.scripts().size();

        // Send: the text, capped at 90 characters, as one escaped JSON string; then the close.
        Dialog dialog = open(activity);
        // The text holds a quote and a backslash to test escaping, and is longer than 100
        // characters so the 90-character cap cuts it.
        String text = "say \"hi\" \\" + String.join("", Collections.nCopies(100, "x"));
        ((EditText) dialog.findViewById(R.id.input_edit_text)).setText(text);
        dialog.findViewById(R.id.button_send).performClick();
        // The expected text is cut to 90 characters before it is escaped, so the cap counts raw
        // characters. Backslashes are escaped before quotes so that the backslashes added for the
        // quotes are not doubled.
        String sent = text.substring(0, 90).replace("\\", "\\\\").replace("\"", "\\\"");
        assertEquals(Arrays.asList("ZenSDK.onNativeEvent(\"show.user.input.msg\", \"" + sent + "\");", FINISH), since(n));
        // Sending also dismisses the dialog.
        assertFalse(dialog.isShowing());

        // Enter with nothing typed: only the finish, from the empty send and from the close.
        n = JsEvents.scripts().size();
        dialog = open(activity);
        dialog.findViewById(R.id.input_edit_text).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals(CLOSED, since(n));
        assertFalse(dialog.isShowing());

        // A tap outside the input bar cancels.
        n = JsEvents.scripts().size();
        dialog = open(activity);
        dialog.findViewById(R.id.root_view).performClick();
        assertEquals(CLOSED, since(n));
        assertFalse(dialog.isShowing());

        // Back cancels.
        n = JsEvents.scripts().size();
        dialog = open(activity);
        dialog.onBackPressed();
        assertEquals(CLOSED, since(n));
        assertFalse(dialog.isShowing());
    }
}
