// Stand-in for the Xianwan offer-wall SDK (com.xianwan.sdklibrary, not served): start-up calls; no offer-wall
// service is reached.
package com.xianwan.sdklibrary.helper;

import android.app.Application;
import android.util.Log;

public class XWAdSdk {
    private static volatile boolean showLog;

    public static void init(Application application, String appId, String appSecret) {
        if (showLog) {
            Log.d("XWAdSdk", "init (stand-in, no offer wall)");
        }
    }

    public static void showLOG(boolean show) {
        showLog = show;
    }
}
