// Stand-in for the ByteDance AppLog SDK (com.bytedance.applog, not served): takes the settings and tells the
// configured logger that it started; no analytics service is reached.
package com.bytedance.applog;

import android.content.Context;

public class AppLog {
    public static void init(Context context, InitConfig config) {
        if (config.logger != null) {
            config.logger.log("AppLog stand-in: app " + config.appId + ", channel " + config.channel
                    + ", nothing is sent", null);
        }
    }
}
