/*
 * Static entry points that forward requests to the running ZShowActivity. Each one except
 * localeNumber posts a runnable through ZenSDK.AsyncRunOnUiThread, returns at once and lets the
 * activity method run later on the UI thread. They all rely on mActivity, which
 * ZShowActivity.onCreate assigns. localeNumber runs synchronously and does not touch the activity.
 */
package net.brilano;

import com.brilano.zensdk.ZenSDK;

import java.text.NumberFormat;

public class ZShowNativeBridge {
    /**
     * Assigned in ZShowActivity.onCreate; a runnable that runs while it is null throws on the UI
     * thread.
     */
    public static ZShowActivity mActivity;

    public static void playLocalMedia(String path, int forward, boolean loop) {
        ZenSDK.AsyncRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Arguments are reordered: the bridge takes forward then loop, and the activity
                // takes loop then forward.
                mActivity.playLocalMedia(path, loop, forward);
            }
        });
    }

    public static void loadRemoteMedia(String url) {
        ZenSDK.AsyncRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only loads the URL; playLoadedMedia with the same URL starts it.
                mActivity.playRemoteMedia(url);
            }
        });
    }

    public static void destroyPlayers() {
        ZenSDK.AsyncRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                mActivity.stopPlayers();
            }
        });
    }

    public static void playLoadedMedia(String streamURL) {
        ZenSDK.AsyncRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Does nothing unless streamURL matches the URL the remote player has loaded.
                mActivity.play(streamURL);
            }
        });
    }

    public static void enablePlayerSound(boolean val) {
        ZenSDK.AsyncRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                mActivity.enablePlayerSound(val);
            }
        });
    }

    public static void playLive(String streamURL, String reason, boolean force) {
        ZenSDK.AsyncRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                mActivity.playLive(streamURL, reason, force);
            }
        });
    }

    public static void requestLiveTime() {
        ZenSDK.AsyncRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                mActivity.requestLiveTime();
            }
        });
    }

    public static void showChatInputView(){
        ZenSDK.AsyncRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                mActivity.showChatInputView();
            }
        });
    }

    public static void showImagePickerView(String fileName){
        ZenSDK.AsyncRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                mActivity.showImagePickerView(fileName);
            }
        });
    }

    public static void onEditBoxHide(){
        ZenSDK.AsyncRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only re-hides the system bars; the edit box itself is not touched.
                mActivity.hideBottomUIMenu();
            }
        });
    }

    // formats the number in the default locale with exactly "fix" fraction digits
    public static String localeNumber(String number, int fix) {
        // parseDouble throws NumberFormatException on text that is not a number.
        double value = Double.parseDouble(number);
        NumberFormat formatter = NumberFormat.getNumberInstance();
        formatter.setMaximumFractionDigits(fix);
        // Equal minimum and maximum fix the digit count; NumberFormat rounds half-even, so "0.125"
        // with fix 2 gives "0.12", and "1234.5" gives "1,234.50" in a US locale.
        formatter.setMinimumFractionDigits(fix);
        return formatter.format(value);
    }
}
