/*
 * Gathers a one-time snapshot of the app and device in its constructor: package, app name,
 * version, OS, carrier, network type, vendor and model, device ids, screen size, location,
 * density, IP, user agent and channel. Each value is read from the given Context through helper
 * utilities and kept in a private field. Where a reading is empty or can't be parsed, a fixed
 * default is stored instead, so the numeric fields always hold a value.
 */
package com.pelnefen.game.cgc.bean;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import com.vallavan.lib.leto.main.LetoActivity;
import com.pelnefen.game.cgc.LetoCGC;
import com.galrenex.leto.game.base.be.util.YikeUtil;
import com.galrenex.leto.game.base.utils.BaseAppUtil;
import com.galrenex.leto.game.base.utils.DeviceInfo;
import com.galrenex.leto.game.base.utils.LocationUtil;
import com.galrenex.leto.game.base.utils.MacUtil;

public class DeviceProfile {
    private String packName;
    private String packagename;
    private String appName;
    private String verCode;
    private String os;
    private String osVersion;
    private String carrier;
    private String conn;
    private String deviceVendor;
    private String deviceVersion;
    private String imei;
    private String androidId;
    private String idfa;
    private String mac;
    private int screenWidth;
    private int screenHeight;
    private double lat;
    private double lon;
    private int dpi;
    private String ip;
    private String ua;
    private String rt;
    private String channelId;
    private int channel_id;
    private String tongdunId;
    private String digitUnionId;

    public DeviceProfile(Context context) {
        packName = context.getPackageName();
        packagename = packName;
        // Inside a LetoActivity the game name from its app config becomes the app name; any other
        // Context uses the installed label of its own package.
        if (context instanceof LetoActivity) {
            appName = ((LetoActivity) context).getAppConfig().getGameName();
        } else {
            appName = BaseAppUtil.getAppName(context, context.getPackageName());
        }
        // An empty or null name from either source falls back to the fixed "Leto".
        if (TextUtils.isEmpty(appName)) {
            appName = "Leto";
        }
        verCode = DeviceInfo.getVersionCode(context);
        os = "android";
        osVersion = DeviceInfo.SdkRelease();
        carrier = YikeUtil.getCarrier(context);
        conn = YikeUtil.getNetType(context);
        deviceVendor = DeviceInfo.getPhoneBrand();
        deviceVersion = DeviceInfo.getPhoneModel();
        imei = DeviceInfo.getIMEI(context);
        androidId = DeviceInfo.getAndroidID(context);

        idfa = "";
        mac = MacUtil.getMacAddress(context);
        // Integer.parseInt throws NumberFormatException on null or non-numeric text, so such a
        // width becomes 375; height falls back to 775 the same way below.
        try {
            screenWidth = Integer.parseInt(DeviceInfo.getPhoneWidth(context));
        } catch (NumberFormatException e) {
            screenWidth = 375;
        }
        try {
            screenHeight = Integer.parseInt(DeviceInfo.getPhoneHeight(context));
        } catch (NumberFormatException e) {
            screenHeight = 775;
        }
        // With no location fix the coordinates fall back to fixed values, lat 39.56 and lon
        // 116.20.
        Location location = LocationUtil.getLocation(context, false);
        if (location != null) {
            lat = location.getLatitude();
            lon = location.getLongitude();
        } else {
            lat = new Double(39.56);
            lon = new Double(116.20);
        }
        // An unparseable density falls back to 300 dpi.
        try {
            dpi = Integer.parseInt(DeviceInfo.getPhoneDensityDpi(context));
        } catch (NumberFormatException e) {
            dpi = 300;
        }
        ip = DeviceInfo.getIPAddress(context);
        ua = DeviceInfo.getUserAgent(context);

        rt = "c";
        channelId = BaseAppUtil.getChannelID(context);
        // A non-numeric channel string leaves channel_id at its default of 0, while channelId
        // keeps the raw text.
        try {
            channel_id = Integer.parseInt(channelId);
        } catch (NumberFormatException ignore) {
        }
        // The static id is copied when the profile is built, so later changes to
        // LetoCGC.TONGDUN_ID do not reach this instance.
        tongdunId = LetoCGC.TONGDUN_ID;
        digitUnionId = "1";
    }
}
