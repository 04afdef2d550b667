package com.galrenex.leto.game.base.mgc.model;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;

/**
 * Process-wide switches of the platform (set from its configuration), and the saved position of the coin float.
 * The sandbox process reads prefer_sandbox_ad by reflection.
 */
public class MGCSharedModel {
    private static final String PREFS = "mgc_shared_model";
    private static final String KEY_FLOAT_X = "coin_float_x";
    private static final String KEY_FLOAT_Y = "coin_float_y";

    // coins go to the host's IMintage instead of the platform's add-coin call (on while the host has one set)
    public static boolean thirdpartyCoin = false;
    // the host's own login is shown instead of the MGC login
    public static boolean thirdLoginEnabled = false;
    // a feed ad is shown while a game package loads
    public static boolean showGameLoadingFeedAd = false;
    // the coin float is shown over games
    public static boolean showCoinFloat = true;
    // 2: the ad-free button is shown in MGC box builds
    public static int openType = 0;
    // 0: the local timer expired
    public static int local_timer_time = 0;
    // sandbox games show the sandbox's own ads
    public static boolean prefer_sandbox_ad = false;
    // ad types that keep the platform's ads although prefer_sandbox_ad is set (null: none)
    public static int[] prefer_sandbox_ad_white_list = null;

    /**
     * The last position of the coin float, (-1, -1) before it was first placed.
     */
    public static Point getCoinFloatPos(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        return new Point(sp.getInt(KEY_FLOAT_X, -1), sp.getInt(KEY_FLOAT_Y, -1));
    }

    public static void setCoinFloatPos(Context context, int x, int y) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putInt(KEY_FLOAT_X, x).putInt(KEY_FLOAT_Y, y).apply();
    }

    /**
     * Whether the coin float may be shown in this context: it is switched on and the screen is not closing.
     */
    public static boolean shouldShowCoinFloat(Context context) {
        if (!showCoinFloat || context == null) {
            return false;
        }
        return !(context instanceof Activity) || !((Activity) context).isFinishing();
    }
}
