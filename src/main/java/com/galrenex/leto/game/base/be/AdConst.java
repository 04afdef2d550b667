package com.galrenex.leto.game.base.be;

/**
 * Ad type codes (the sandbox reads AD_TYPE_VIDEO and AD_TYPE_FULL_VIDEO by reflection;
 * 4 is the splash type the launcher reports).
 */
public class AdConst {
    public static final int AD_TYPE_BANNER = 1;
    public static final int AD_TYPE_INTERSTITIAL = 2;
    public static final int AD_TYPE_VIDEO = 3;
    public static final int AD_TYPE_SPLASH = 4;
    public static final int AD_TYPE_FEED = 5;
    public static final int AD_TYPE_FULL_VIDEO = 6;
    public static final int AD_TYPE_INTERSTITIAL_VIDEO = 7;
}
