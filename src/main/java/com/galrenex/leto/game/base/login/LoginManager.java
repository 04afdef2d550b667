package com.galrenex.leto.game.base.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.galrenex.leto.game.base.bean.LoginResultBean;
import com.galrenex.leto.game.base.utils.GameUtil;
import com.google.gson.Gson;

import java.security.SecureRandom;

/**
 * The platform user of this device: the login (or account sync) answer when there is one, else a guest id made once.
 * Guest ids look like an 11-digit mobile number starting with "10", which no real number does.
 */
public class LoginManager {
    private static final String PREFS = "leto_login";
    private static final String KEY_LOGIN_INFO = "login_info";
    private static final String KEY_GUEST_MOBILE = "guest_mobile";
    private static final String GUEST_PREFIX = "10";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Keeps the answer of a login or account sync as the current user; null signs out. */
    public static void saveLoginInfo(Context context, LoginResultBean info) {
        prefs(context).edit().putString(KEY_LOGIN_INFO, info == null ? null : new Gson().toJson(info)).apply();
        // the game centre (LetoCGC) reads its user from this file and reloads it when the version grows
        GameUtil.saveString(context, getUserId(context), "__leto_mgc_user_id");
        GameUtil.saveInt(context, GameUtil.loadInt(context, "__leto_login_info_version") + 1, "__leto_login_info_version");
    }

    public static LoginResultBean getUserLoginInfo(Context context) {
        String json = prefs(context).getString(KEY_LOGIN_INFO, null);
        if (TextUtils.isEmpty(json)) return null;
        try {
            return new Gson().fromJson(json, LoginResultBean.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The current user's id (its mobile): the logged-in user's, else this device's guest id. */
    public static String getUserId(Context context) {
        String mobile = getMobile(context);
        return TextUtils.isEmpty(mobile) ? generateMgcMobile(context) : mobile;
    }

    public static String getMobile(Context context) {
        LoginResultBean info = getUserLoginInfo(context);
        return info == null || info.getMobile() == null ? "" : info.getMobile();
    }

    public static String getMemId(Context context) {
        LoginResultBean info = getUserLoginInfo(context);
        return info == null || info.getMem_id() == null ? "" : info.getMem_id();
    }

    public static String getUserToken(Context context) {
        LoginResultBean info = getUserLoginInfo(context);
        return info == null || info.getCp_user_token() == null ? "" : info.getCp_user_token();
    }

    /** Whether a real (not guest) user is logged in. */
    public static boolean isSignedIn(Context context) {
        String mobile = getMobile(context);
        return !TextUtils.isEmpty(mobile) && !isTempAccount(mobile);
    }

    public static boolean isTempAccount(String userId) {
        return userId != null && userId.length() == 11 && userId.startsWith(GUEST_PREFIX) && TextUtils.isDigitsOnly(userId);
    }

    /** This device's guest id, made on first use and kept. */
    public static synchronized String generateMgcMobile(Context context) {
        SharedPreferences prefs = prefs(context);
        String mobile = prefs.getString(KEY_GUEST_MOBILE, null);
        if (TextUtils.isEmpty(mobile)) {
            SecureRandom random = new SecureRandom();
            StringBuilder sb = new StringBuilder(GUEST_PREFIX);
            while (sb.length() < 11) sb.append(random.nextInt(10));
            mobile = sb.toString();
            prefs.edit().putString(KEY_GUEST_MOBILE, mobile).apply();
        }
        return mobile;
    }
}
