package com.norvabex.sspsdk.util;

import android.os.Build;

/**
 * The phone maker, as the launch strategies tell them apart: 1 Huawei (or Honor), 2 vivo,
 * 3 OPPO (or realme, OnePlus), 4 Xiaomi (or Redmi), 0 any other.
 */
public final class VendorUtils {

    public static int getVendor() {
        String maker = (Build.MANUFACTURER + " " + Build.BRAND).toLowerCase();
        if (maker.contains("huawei") || maker.contains("honor")) {
            return 1;
        }
        if (maker.contains("vivo")) {
            return 2;
        }
        if (maker.contains("oppo") || maker.contains("realme") || maker.contains("oneplus")) {
            return 3;
        }
        if (maker.contains("xiaomi") || maker.contains("redmi")) {
            return 4;
        }
        return 0;
    }
}
