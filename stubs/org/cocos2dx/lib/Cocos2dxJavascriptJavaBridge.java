// Stand-in for the Cocos engine's JavaScript bridge (the engine is not rebuilt): the lobby's
// JavaScript engine is not here, so the script it would run is logged.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "Cocos2dxJavascriptJavaBridge";

    public static void evalString(String script) {
        // Only logs the script in this stub, unlike cocos2d-x, which evaluates it in the engine's
        // JavaScript runtime.
        Log.i(TAG, script);
    }
}
