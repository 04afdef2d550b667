package com.game.sdk;

import com.game.sdk.domain.DeviceBean;

/**
 * The pay/login SDK's settings that every request carries (see BaseRequestBean): the app and client the
 * SDK runs for, the logged-in user's token and the offset of the server clock.
 */
public class SdkConstant {
    public static String HS_APPID;
    public static String HS_CLIENTID;
    public static String HS_CLIENTKEY;
    public static String HS_AGENT;
    public static String FROM = "3";
    public static String PROJECT_CODE;
    //沙盒登录id
    public static String SANDBOX_APP_ID;
    //mgc的用户唯一id
    public static String MGC_UID;
    public static String userToken;
    public static String packageName;
    public static DeviceBean deviceBean;
    //服务器时间与本地时间之差
    public static long SERVER_TIME_INTERVAL = 0;
}
