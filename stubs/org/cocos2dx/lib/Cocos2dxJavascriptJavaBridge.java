// Stand-in for cocos2d-x's script bridge (the game's script engine, not rebuilt): it logs the script it is
// given in place of evaluating it.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static int evalString(String value) {
        Log.d("Cocos2dxJavascriptJavaBridge", value);
        return 0;
    }
}
