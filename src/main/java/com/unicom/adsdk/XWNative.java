/*
 * Host-side state of the SDK that the plugin reads: the application, app id and app key given to
 * init, the user id and the secondary-confirm switch set before or after init. The permission
 * request hands on to DelegateActivity, which asks for what is still missing and closes.
 */
package com.unicom.adsdk;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import com.unicom.xw08.activity.DelegateActivity;

public class XWNative {

    public static String sTempUserId;
    public static boolean sSecondaryConfirm;

    public static Application sApplication;
    public static String sAppId;
    public static String sAppKey;

    public static void init(Application application, String appId, String appKey) {
        sApplication = application;
        sAppId = appId;
        sAppKey = appKey;
    }

    public static void requestPermissionIfNecessary(Context context) {
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        String[] wanted = {Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION};
        for (String permission : wanted) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(context, DelegateActivity.class);
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                return;
            }
        }
    }
}
