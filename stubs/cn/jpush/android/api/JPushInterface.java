// Stand-in for JPush (cn.jpush, not served): push start-up the app calls. init starts the app's own push service
// (the one its manifest declares for the action cn.jiguang.user.service.action), where the SDK runs its push core;
// no push server is reached and no message ever arrives.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.util.Log;

import java.util.List;

public class JPushInterface {
    static final String USER_SERVICE_ACTION = "cn.jiguang.user.service.action";
    private static volatile boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        Intent action = new Intent(USER_SERVICE_ACTION).setPackage(context.getPackageName());
        List<ResolveInfo> found = context.getPackageManager().queryIntentServices(action, 0);
        if (found.isEmpty()) {
            Log.w("JPushInterface", "no service declared for " + USER_SERVICE_ACTION);
            return;
        }
        context.startService(action.setClassName(found.get(0).serviceInfo.packageName, found.get(0).serviceInfo.name));
        if (debugMode) {
            Log.d("JPushInterface", "init (stand-in, no push server): started " + found.get(0).serviceInfo.name);
        }
    }
}
