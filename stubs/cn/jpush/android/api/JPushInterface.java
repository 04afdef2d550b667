// Stand-in for JPush (cn.jpush, not served): push start-up the app calls; no push service is reached and no
// message ever arrives.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
    private static volatile boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        if (debugMode) {
            Log.d("JPushInterface", "init (stand-in, no push service)");
        }
    }
}
