// Stand-in for the Baidu Mobads SDK (com.baidu.mobads.sdk.api): called members only; it loads and shows an ad of its own (standin.ad.AdScreen).
package com.baidu.mobads.sdk.api;

public class MobadsPermissionSettings {
    private static boolean limitPersonalAds;
    static boolean storage = true, location = true, readDeviceId = true, appList = true;

    public static void setLimitPersonalAds(boolean limit) { limitPersonalAds = limit; }

    public static boolean getLimitPersonalAdsStatus() { return limitPersonalAds; }

    public static void setPermissionStorage(boolean enabled) { storage = enabled; }

    public static void setPermissionLocation(boolean enabled) { location = enabled; }

    public static void setPermissionReadDeviceID(boolean enabled) { readDeviceId = enabled; }

    public static void setPermissionAppList(boolean enabled) { appList = enabled; }
}
