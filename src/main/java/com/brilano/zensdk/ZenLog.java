/*
 * Writes each message at debug level to the Android log under the caller's tag.
 */
package com.brilano.zensdk;

import android.util.Log;

public class ZenLog {
    public static void print(String tag, String msg) {
        Log.d(tag, msg);
    }
}
