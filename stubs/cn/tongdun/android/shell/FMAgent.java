// Stand-in for the Tongdun device-risk SDK (cn.tongdun, not served; the app finds it by reflection): hands the
// callback a token made on this device, kept for the life of the process; no risk service is reached.
package cn.tongdun.android.shell;

import android.content.Context;

import cn.tongdun.android.shell.inter.FMCallback;

import java.util.UUID;

public class FMAgent {
    public static final String ENV_SANDBOX = "sandbox";
    public static final String ENV_PRODUCTION = "product";

    private static String blackBox;

    public static synchronized void initWithCallback(Context context, String env, FMCallback callback) {
        if (blackBox == null) {
            blackBox = "local-" + UUID.randomUUID();
        }
        if (callback != null) {
            callback.onEvent(blackBox);
        }
    }
}
