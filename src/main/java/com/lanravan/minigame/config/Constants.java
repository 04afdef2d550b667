/*
 * Gathers fixed values shared across the app: ad and app ids, service and page addresses, string
 * names such as openId, token and memId, two groups of Android permission names, and a first-run
 * name. Most fields are public static strings that callers read directly.
 */
package com.lanravan.minigame.config;

import android.Manifest;

public class Constants {
    public static final String XIAOWO_APP_ID = "YOUR_XIAOWO_APP_ID";  //宵我appid
    public static final String NATIVE_CODE_ID = "YOUR_NATIVE_CODE_ID"; //信息流
    public static final String REWARD_VIDEO_CODE_ID = "YOUR_REWARD_VIDEO_CODE_ID";  //激励视频
    public static final String BANNER_CODE_ID = "YOUR_BANNER_CODE_ID";        //BANNER广告
    public static final String BASE_URL = "http://api.portal.example";
    /**
     * These fields are not final, so any code can reassign one and change the name that every
     * later reader sees; each value shown equals a plain name such as openId.
     */
    public static String OPENID = "openId";  //前台用户openId
    public static String ISLOGON = "isLogon";   //用户是否登录
    public static String TOKEN = "token";
    public static String OAID = "oaid";
    public static String PLAYERID = "playerId";
    public static String USER_HEAD_IMG = "user_head_img";
    public static String USER_NAME = "user_name";
    public static String MEMID = "memId";   //用后台户id
    public static String AGREEMENT_REGISTER_URL = "https://game.portal.example/mini/user.html";
    public static String PRIVACY_REGISTER_URL = "https://game.portal.example/mini/privacy.html";
    public static final String LETOTAG = "LetoApplication";
    /**
     * Each array holds two related permission names, one pair for location and one for storage;
     * the arrays are not final, and their elements can be replaced by any caller.
     */
    public static String[] locationParams = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    public static String[] installParams = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    public static String isFirstRun = "is_first_run";
    public static String NOVICE_GUIDANCE = "http://guide.mallhost.example/";
}
