// Stand-in for the Klevin ad SDK (com.tencent.klevin), which cannot be had: its device description.
package com.tencent.klevin.utils;

import android.os.Build;

public final class DeviceUtils {
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }
}
