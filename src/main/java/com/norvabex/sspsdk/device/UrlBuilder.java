package com.norvabex.sspsdk.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Reads the host app's facts that go into ad requests.
 */
public final class UrlBuilder {

    /** The app's label, or "" when there is no context. */
    public static String getAppName(Context context) {
        if (context == null) {
            return "";
        }
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = info.loadLabel(context.getPackageManager());
        return label == null ? "" : label.toString();
    }
}
