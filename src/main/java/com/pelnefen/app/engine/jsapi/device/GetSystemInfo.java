/*
 * Answers a synchronous system-info call with a map of device, screen and host details. When the
 * arguments carry "sd_method", it runs a small side command instead. Pixel sizes are divided by
 * the display density. The window height also leaves out the current page's tab bar and navigation
 * bar. Entries from the external service are merged last, so they can override the built-in ones.
 */
package com.pelnefen.app.engine.jsapi.device;

import android.content.Context;
import android.os.Build;

import com.vallavan.lib.leto.utils.UIUtil;
import com.pelnefen.app.engine.jsapi.SyncJsApi;
import com.pelnefen.app.engine.process.TransientStore;
import com.pelnefen.app.engine.ui.container.AppPage;
import com.pelnefen.app.engine.ui.navigation.NavigationBar;
import com.pelnefen.app.engine.utils.Logger;
import com.pelnefen.app.engine.web.ServiceWebView;
import com.galrenex.leto.game.base.utils.BaseAppUtil;
import com.galrenex.leto.game.base.utils.DensityUtil;
import com.galrenex.leto.game.base.utils.DeviceInfo;
import com.galrenex.leto.game.base.utils.DeviceUtil;
import com.galrenex.leto.game.base.utils.MainHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetSystemInfo extends SyncJsApi {

    public static final String NAME = "getSystemInfo";

    @Override
    public String invokeSyncOnService(ServiceWebView webView, JSONObject args) {
        // The sd_method branch takes priority and its map replaces the system info entirely; it
        // still returns "ok" even when the command hit an exception.
        if (args != null) {
            if (args.has("sd_method")) {
                return buildResult("ok", getSdMethodInfo(webView, args));
            }
        }
        return buildResult("ok", buildSystemInfo(webView));
    }

    private Map<String, Object> buildSystemInfo(ServiceWebView webView) {
        Context context = webView.getContext();
        Map<String, Object> ret = new HashMap<>();
        float density = DensityUtil.getDisplayDensity(context);
        // A zero or negative density would make every divided size infinite or negative; falling
        // back to 1 leaves sizes in raw pixels.
        if (density <= 0) {
            density = 1;
        }
        ret.put("brand", Build.BRAND);
        ret.put("model", Build.MODEL);
        ret.put("pixelRatio", density);
        // Example: a 1080 px wide screen at density 3.0 gives 360.
        ret.put("windowWidth", (int) (BaseAppUtil.getDeviceWidth(context) / density));

        AppPage currentAppPage = webView.getCurrentAppPage();
        // With no current page the tab bar height is 0 and the navigation bar height is asked for
        // with a null bar.
        int tabbarH = currentAppPage != null ? currentAppPage.getTabBarItemViewHeight() : 0;
        int navBarH = NavigationBar.getNavigationBarHeight(webView.getContext(), currentAppPage != null ? currentAppPage.getNavigationBar() : null);
        // Example: visible height 2000 px, tab bar 150, navigation bar 150, density 2.5 gives
        // (2000 - 300) / 2.5 = 680.
        ret.put("windowHeight", (int) ((DeviceUtil.getWindowVisibleHeight(webView.getInterfaceManager().getActivity()) - tabbarH - navBarH) / density));
        ret.put("screenHeight", (int) (BaseAppUtil.getDeviceHeight(context) / density));
        ret.put("screenWidth", (int) (BaseAppUtil.getDeviceWidth(context) / density));
        // Unlike the other sizes this is not cast to int, so it can be fractional, e.g. 72 / 2.75
        // ≈ 26.18.
        ret.put("statusBarHeight", UIUtil.getStatusBarHeight(context) / density);
        ret.put("language", DeviceInfo.getMobileLanguage(context));
        ret.put("version", "6.7.2");
        ret.put("innerVersion", "");
        ret.put("system", "Android " + Build.VERSION.RELEASE);
        ret.put("benchmarkLevel", 8);
        ret.put("fontSizeSetting", 16);
        ret.put("platform", "android");
        ret.put("SDKVersion", "2.3.0");
        ret.put("package", "c.l.a");

        ret.put("imei", DeviceInfo.getIMEI(context));
        Map<String, String> dynamicInfo = webView.getInterfaceManager().getExternalService().getExtraSystemInfo();
        if (dynamicInfo != null && !dynamicInfo.isEmpty()) {
            // Because putAll runs last, external keys with the same name replace built-in values
            // such as "version" or "platform".
            ret.putAll(dynamicInfo);
        }
        return ret;
    }

    private Map<String, Object> getSdMethodInfo(final ServiceWebView webView, final JSONObject args) {
        Map<String, Object> ret = new HashMap<>();
        try {
            // getString and getJSONObject throw when "sd_method" or "sd_args" is missing; the
            // catch then logs and returns an empty map.
            String method = args.getString("sd_method");
            JSONObject sdArgs = args.getJSONObject("sd_args");
            if ("getAdHeight".equals(method)) {
                // remove consumes the stored value, so a second query for the same src gets no
                // "adHeight".
                Object height = TransientStore.remove(sdArgs.getString("src"));
                // A stored value that is not an Integer, or not positive, leaves the map empty.
                if (height != null && height instanceof Integer) {
                    int h = (int) height;
                    if (h > 0) {
                        ret.put("adHeight", h);
                    }
                }
            } else if("shareAppMessage".equals(method)){
                // The share call is posted to the UI thread, and this method returns its empty map
                // at once without waiting for the outcome.
                MainHandler.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        webView.getInterfaceManager().getAppContainer().getAppHost().sendShareAppMessage(true);
                    }
                });
            }
        } catch (Exception e) {
            Logger.e("JsApi", "getSDMethodInfo exception, args=" + args.toString());
        }
        return ret;
    }
}
