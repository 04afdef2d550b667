// Stand-in for UMeng share (com.umeng.socialize, not served): keeps the WeChat app id the app sets.
package com.umeng.socialize;

public class PlatformConfig {
    private static volatile String weixinAppId;

    public static void setWeixin(String appId, String appSecret) {
        weixinAppId = appId;
    }
}
