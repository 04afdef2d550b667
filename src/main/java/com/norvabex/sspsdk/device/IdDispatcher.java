/*
 * Serves the identifiers and device facts the SDK reports through one instance, created when the
 * class loads. IMEI, MAC address and Android ID are resolved in layers: first the in-memory field,
 * then the LocalStorage keys "dim", "dma" and "danid", then a developer value when
 * SdkSettings.customMade forbids reading the phone, then DeviceIds or Settings.Secure. Only
 * non-blank results are written to storage. getUniqueId and getOaid derive from those three
 * values, and screen size and type share one metrics read. The fields are plain and
 * unsynchronised.
 */
package com.norvabex.sspsdk.device;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Display;
import android.view.WindowManager;

import com.norvabex.sspsdk.ssp.SdkSettings;
import com.norvabex.sspsdk.storage.LocalStorage;
import com.norvabex.sspsdk.util.AppContext;
import com.norvabex.sspsdk.util.StringUtils2;
import com.norvabex.sspsdk.util.ViewUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * This class holds the device infos reported by the SDK.
 * <p>
 * When the developer's settings forbid reading imei, macAddress or androidId, the values passed by the
 * developer are used instead of automatic collection.
 * <p>
 * Whether self-defined value or automatic collection,
 * imei, macAddress and androidId are cached.
 */
public final class IdDispatcher {

    /**
     * Created at class load, so getInstance never returns null and needs no locking.
     */
    private static IdDispatcher instance = new IdDispatcher();

    private String imei;
    private String androidId = null;  // android id.
    private String macAddress;
    private String userAgent = null;
    private String oaid;
    private String screenSize = null;
    /**
     * -1 means not yet read; readScreenMetrics always replaces it with 8 or 16.
     */
    private int screenType = -1;
    /**
     * -1 means not yet computed; isLowMemory stores 1 for low and 0 otherwise.
     */
    private int lowMemoryFlag = -1;

    private String uniqueId;

    private IdDispatcher() {
    }

    public static IdDispatcher getInstance() {
        return instance;
    }

    /** The host app's user: the SDK's own id of this install (qyid). */
    public String getUserId() {
        return com.norvabex.sspsdk.ssp.SdkSettings.getQyid();
    }

    /** The MAC of the Wi-Fi interface (the device MAC the SDK reads). */
    public String getWifiMac() {
        return getMacAddress();
    }

    /** The host app's version name. */
    public String getHostVersion() {
        try {
            Context context = AppContext.getContext();
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** The network type as measured now. */
    public String getRealNetworkType() {
        return getNetworkType();
    }

    /** Cached creatives past the expiry in their names are removed when the cache is read. */
    public boolean isCleanExpiredEnabled() {
        return true;
    }

    public String getImei() {
        if (!StringUtils2.isBlank(imei)) {
            return imei;
        }
        // Storage is checked before the developer setting, so an IMEI stored earlier keeps being
        // returned even if customMade later forbids reading the phone.
        imei = LocalStorage.getInstance(AppContext.getContext()).getString("dim");
        if (!StringUtils2.isBlank(imei)) {
            return imei;
        }
        if (SdkSettings.customMade != null) {
            if (!SdkSettings.customMade.isCanUsePhoneIMEI()) {
                // When the phone may not be read, the developer value is returned as is, even if
                // blank, and DeviceIds is never asked. A blank value is not cached, so the next
                // call repeats the lookups.
                imei = SdkSettings.customMade.getDevImei();
                if (!StringUtils2.isBlank(imei)) {
                    LocalStorage.getInstance(AppContext.getContext()).setString("dim", imei);
                }
                return imei;
            }
        }
        imei = DeviceIds.getImei(AppContext.getContext());
        if (!StringUtils2.isBlank(imei)) {
            LocalStorage.getInstance(AppContext.getContext()).setString("dim", imei);
        }
        return imei;
    }

    public String getMacAddress() {
        if (!StringUtils2.isBlank(macAddress)) {
            return macAddress;
        }
        // Unlike getImei and getAndroidId, this setting is checked before storage. A forbidden MAC
        // therefore always yields the developer value, and a non-blank one overwrites the stored
        // one.
        if (SdkSettings.customMade != null) {
            if (!SdkSettings.customMade.isCanUsePhoneMacAddress()) {
                macAddress = SdkSettings.customMade.getDevMac();
                if (!StringUtils2.isBlank(macAddress)) {
                    LocalStorage.getInstance(AppContext.getContext()).setString("dma", macAddress);
                }
                return macAddress;
            }
        }
        macAddress = LocalStorage.getInstance(AppContext.getContext()).getString("dma");
        if (!StringUtils2.isBlank(macAddress)) {
            return macAddress;
        }
        macAddress = DeviceIds.getMacAddress(AppContext.getContext());
        if (!StringUtils2.isBlank(macAddress)) {
            LocalStorage.getInstance(AppContext.getContext()).setString("dma", macAddress);
        }
        return macAddress;
    }

    /**
     * Get android id.
     */
    public String getAndroidId() {
        if (!StringUtils2.isBlank(androidId)) {
            return androidId;
        }
        androidId = LocalStorage.getInstance(AppContext.getContext()).getString("danid");
        if (!StringUtils2.isBlank(androidId)) {
            return androidId;
        }
        if (SdkSettings.customMade != null) {
            if (!SdkSettings.customMade.isCanUsePhoneAndroidId()) {
                androidId = SdkSettings.customMade.getDevAndroidId();
                if (!StringUtils2.isBlank(androidId)) {
                    LocalStorage.getInstance(AppContext.getContext()).setString("danid", androidId);
                }
                return androidId;
            }
        }

        // Settings.Secure.getString can return null, and the next lines turn that into "" so
        // callers always receive a string.
        androidId = Settings.Secure.getString(AppContext.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(androidId)) {
            androidId = "";
        }
        if (!StringUtils2.isBlank(androidId)) {
            LocalStorage.getInstance(AppContext.getContext()).setString("danid", androidId);
        }
        return androidId;
    }

    public String getUniqueId() {
        if (!StringUtils2.isBlank(uniqueId)) {
            return uniqueId;
        }
        // Priority is IMEI, then Android ID, then the md5 of the normalised MAC. Repeated getter
        // calls are answered from the fields once those hold non-blank values.
        if (!StringUtils2.isBlank(getImei())) {
            uniqueId = getImei();
        } else if (!StringUtils2.isBlank(getAndroidId())) {
            uniqueId = getAndroidId();
        } else {
            uniqueId = getMacAddressHashed();
        }

        return uniqueId;
    }

    public String getOaid() {
        if (!StringUtils2.isBlank(oaid)) {
            return oaid;
        }
        // A non-blank SdkSettings.getQyid value wins. Otherwise the order is md5 of the IMEI,
        // then the hashed MAC, then md5 of the Android ID.
        oaid = SdkSettings.getQyid();
        if (StringUtils2.isBlank(oaid)) {
            if (!StringUtils2.isBlank(getImei())) {
                oaid = ViewUtils.md5(getImei());
            } else if (!StringUtils2.isBlank(getMacAddressHashed())) {
                oaid = getMacAddressHashed();
            } else {
                oaid = ViewUtils.md5(getAndroidId());
            }
        }

        return oaid;
    }

    public void setOaid(String oaid) {
        // Blank input is ignored, so setOaid can never clear a value already held.
        if (StringUtils2.isBlank(oaid)) {
            return;
        }
        this.oaid = oaid;
    }

    private String getMacAddressHashed() {
        // Colons are removed and letters lowercased before hashing; "0A:1B:2C:3D:4E:5F" becomes
        // "0a1b2c3d4e5f". A null MAC gives "".
        String mac = getMacAddress();
        if (mac == null) {
            return "";
        }
        return ViewUtils.md5(mac.replace(":", "").toLowerCase());
    }

    public static String getNetworkType() {
        return NetworkStatus.getNetworkType();
    }

    /**
     * Get app name.
     */
    public static String getAppName() {
        return UrlBuilder.getAppName(AppContext.getContext());
    }

    /**
     * Get package name.
     */
    public static String getPackageName() {
        return AppContext.getContext().getPackageName();
    }

    public String getScreenSize() {
        // After readScreenMetrics the field is never null (it is "" when metrics are unavailable),
        // so this getter triggers at most one read.
        if (screenSize != null) {
            return screenSize;
        }

        readScreenMetrics();
        return screenSize;
    }

    /**
     * Fills screenSize and screenType in one pass, so whichever getter runs first fills the
     * other's cache too.
     */
    private void readScreenMetrics() {
        Context context = AppContext.getContext();
        DisplayMetrics metrics = new DisplayMetrics();
        // Starts at (0, 0), so a missing WindowManager leads to the default branch below.
        Pair<Integer, Integer> pair = new Pair<>(0, 0);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            // Fullscreen includes navigation bar.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                display.getRealMetrics(metrics);
            } else {
                display.getMetrics(metrics);
            }

            pair = new Pair<>(metrics.widthPixels, metrics.heightPixels);
        }
        final int width = pair.first;
        final int height = pair.second;
        if (width != 0 && height != 0) {
            screenSize = pair.first + "," + pair.second;
            // Height over width; 1080x2340 gives about 2.17 and type 16, while 1080x1920 gives
            // about 1.78 and type 8. A landscape reading gives a ratio below 1 and type 8.
            final double ratio = (double) height / (double) width;
            if (ratio > 1.8) {
                screenType = 16;
            } else {
                screenType = 8;
            }
        } else {
            // We cannot get screen metrics. set default values:
            screenSize = "";
            screenType = 8;
        }
    }

    public int getScreenType() {
        if (screenType != -1) {
            return screenType;
        }

        readScreenMetrics();
        return screenType;
    }

    public static String getModel() {
        return Build.MODEL.toLowerCase();
    }

    /**
     * Get Locale, format: 'LanCode'_'RegionCode'.
     */
    public static String getLocale() {
        // Language "en" with country "US" gives "en_us"; only the country part is lowercased.
        return Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry().toLowerCase();
    }

    /**
     * Get os version.
     */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Get brand.
     */
    public static String getBrand() {
        return Build.BRAND.toLowerCase();
    }

    public static String getCpuAbi() {
        return Build.CPU_ABI;
    }

    public String getUserAgent() {
        if (!TextUtils.isEmpty(userAgent)) {
            return userAgent;
        }

        // The result is cached after the first success. If reading the system property throws, a
        // Dalvik-style string is built from release, locale and model instead.
        try {
            userAgent = System.getProperty("http.agent") + " cupidVersion/1.3.12";
        } catch (Exception e) {
            userAgent = ("Dalvik/2.0 (Linux; U; Android "
                    + Build.VERSION.RELEASE + "; "
                    + getLocale() + "; " + Build.MODEL.toLowerCase() + ") cupidVersion/1.3.12");
        }

        return userAgent;
    }

    public static int getBatteryLevel() {
        // -1 is returned below API 21 and when the battery service is missing; otherwise the value
        // is the BatteryManager capacity property.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final BatteryManager batteryManager =
                    (BatteryManager) AppContext.getContext().getSystemService(Context.BATTERY_SERVICE);
            if (batteryManager != null) {
                return batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
            }

            return -1;
        }

        // Cannot read battery data before Android 5.0.
        return -1;
    }

    /**
     * Get SSID of wifi, if not available, return an empty string.
     */
    public static String getWifiSsid() {
        try {
            final Context context = AppContext.getContext().getApplicationContext();
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wifiManager == null) {
                return "";
            }
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // From API 19 all double quotes are removed, so "\"HomeNet\"" becomes "HomeNet"; any
            // exception gives "".
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                return wifiInfo.getSSID();
            } else {
                return wifiInfo.getSSID().replace("\"", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Check if the device is low memory (< 4GB).
     */
    public boolean isLowMemory() {
        // Only a cached 1 returns early; a stored 0 leads to a fresh query on every call.
        if (lowMemoryFlag > 0) {
            return lowMemoryFlag == 1;
        }
        long totalMem = -1;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            ActivityManager am = (ActivityManager) AppContext.getContext().getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                am.getMemoryInfo(info);
                // Integer division truncates to whole GiB, so 3.8 GiB becomes 3 and counts as low.
                // A missing ActivityManager or a release below API 16 leaves -1, which also counts
                // as low.
                totalMem = info.totalMem / (1024 * 1024 * 1024);
            }
        }
        lowMemoryFlag = totalMem < 4 ? 1 : 0;

        return lowMemoryFlag == 1;
    }

    public static Map<String, AppInfo> getLaunchableApps(Context context, boolean includeSystem) {
        Map<String, AppInfo> result = new HashMap<>();

        // Resolves every launcher activity and keys the result by package name, so an app with
        // several launcher entries appears once. If includeSystem is false, system apps are skipped. Any
        // exception ends the scan and returns what was collected so far.
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        try {
            //get launchable apps
            List<ResolveInfo> apps = context.getPackageManager().queryIntentActivities(intent, 0);
            for (final ResolveInfo app : apps) {
                //to judge user apps or system apps
                boolean system = ((app.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1);
                //if need system or user's apps
                if (!includeSystem && system) {
                    continue;
                }

                String packageName = app.activityInfo.applicationInfo.packageName;
                PackageInfo mPackageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_GIDS);
                String appName = mPackageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
                String firstInstallTime = String.valueOf(mPackageInfo.firstInstallTime);
                String lastUpdateTime = String.valueOf(mPackageInfo.lastUpdateTime);
                // String.valueOf turns a null versionName into the text "null".
                String versionName = String.valueOf(mPackageInfo.versionName);
                result.put(packageName, new AppInfo(packageName, appName, firstInstallTime, lastUpdateTime, versionName));
            }
        } catch (Exception ignored) {
        }
        return result;
    }

    public static Map<String, AppInfo> getAppsByPackages(Context context, String packagesName) {
        Map<String, AppInfo> result = new HashMap<>();

        if (packagesName == null || context == null || packagesName.length() == 0) {
            return result;
        }

        // Entries are used without trimming. A package that is not installed is logged and
        // skipped, while other exceptions propagate to the caller.
        String[] packages = packagesName.split(",");
        int len = packages.length;

        for (int i = 0; i < len; i++) {
            try {
                PackageManager packageManager = context.getPackageManager();
                PackageInfo mPackageInfo = packageManager.getPackageInfo(packages[i], PackageManager.GET_GIDS);
                String appName = mPackageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
                String firstInstallTime = String.valueOf(mPackageInfo.firstInstallTime);
                String lastUpdateTime = String.valueOf(mPackageInfo.lastUpdateTime);
                String versionName = String.valueOf(mPackageInfo.versionName);

                result.put(packages[i], new AppInfo(packages[i], appName, firstInstallTime, lastUpdateTime, versionName));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    public static AppInfo getAppInfo(Context context, String packagesName) {
        // Null is returned for empty input and for any lookup failure; the name is trimmed before
        // the lookup.
        if (context == null || TextUtils.isEmpty(packagesName)) {
            return null;
        }

        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo mPackageInfo = packageManager.getPackageInfo(packagesName.trim(), PackageManager.GET_GIDS);
            String appName = mPackageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
            String firstInstallTime = String.valueOf(mPackageInfo.firstInstallTime);
            String lastUpdateTime = String.valueOf(mPackageInfo.lastUpdateTime);
            String versionName = String.valueOf(mPackageInfo.versionName);

            return new AppInfo(packagesName.trim(), appName, firstInstallTime, lastUpdateTime, versionName);
        } catch (Exception ex) {
            return null;
        }
    }
}
