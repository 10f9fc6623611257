// Stand-in for the Adjust SDK (ad attribution, not served): sends nothing; logs what it is given
// (android.util.Log, tag "Adjust").
package com.adjust.sdk;

import android.net.Uri;
import android.util.Log;

public class Adjust {
    private static final String TAG = "Adjust";

    public static void onCreate(AdjustConfig config) {
        Log.d(TAG, "onCreate appToken=" + config.appToken + " environment=" + config.environment);
    }

    public static void appWillOpenUrl(Uri url) {
        Log.d(TAG, "appWillOpenUrl " + url);
    }

    public static void onPause() {
        Log.d(TAG, "onPause");
    }

    public static void onResume() {
        Log.d(TAG, "onResume");
    }

    public static void trackEvent(AdjustEvent event) {
        Log.d(TAG, "trackEvent " + event.eventToken + " " + event.callbackParameters
                + (event.currency == null ? "" : " revenue=" + event.revenue + " " + event.currency));
    }
}
