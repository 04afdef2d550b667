/*
 * Holds one page's window settings, parsed from a JSON object with defaults for missing keys, and
 * tells whether the page draws its own navigation bar.
 */
package com.pelnefen.app.engine.ui.container;

import org.json.JSONObject;

public class WindowConfig {
    public String navigationBarTitleText;
    public String navigationStyle;
    public String navigationBarTextStyle;
    public String navigationBarBackgroundColor;
    public boolean enablePullDownRefresh;
    public int onReachBottomDistance;
    public boolean onReachBottomFlag;

    /**
     * When keys are missing, the text style becomes black, the title becomes empty and the
     * distance becomes 0, while background colour and navigationStyle become optString's empty
     * string.
     */
    public static WindowConfig fromJson(JSONObject opt) {
        WindowConfig ret = new WindowConfig();
        ret.enablePullDownRefresh = opt.optBoolean("enablePullDownRefresh", false);
        ret.navigationBarBackgroundColor = opt.optString("navigationBarBackgroundColor");
        ret.navigationBarTitleText = opt.optString("navigationBarTitleText", "");
        ret.navigationBarTextStyle = opt.optString("navigationBarTextStyle", "black");
        ret.navigationStyle = opt.optString("navigationStyle");
        ret.onReachBottomDistance = opt.optInt("onReachBottomDistance", 0);
        ret.onReachBottomFlag = opt.optBoolean("onReachBottomFlag", false);
        return ret;
    }

    /**
     * Only the exact value custom counts; an empty or absent style means the standard bar.
     */
    public boolean isCustomNavigation() {
        return "custom".equals(navigationStyle);
    }
}
