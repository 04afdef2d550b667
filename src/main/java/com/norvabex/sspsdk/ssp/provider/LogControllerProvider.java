package com.norvabex.sspsdk.ssp.provider;

import com.norvabex.sspsdk.ssp.SdkSettings;

/** Whether the SDK logs: as the host app's SDK settings ask (debug). */
public final class LogControllerProvider {

    public interface Callback2 {
        void onResult(boolean loggable);
    }

    public static void checkLoggable(Callback2 callback) {
        if (callback != null) {
            callback.onResult(SdkSettings.isDebug());
        }
    }
}
