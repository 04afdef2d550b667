package com.galrenex.leto.game.base.be;

import android.content.Context;

/**
 * Looks ahead at the ads a screen may show, so the screen can make room for them only when one can come.
 */
public class AdPreloader {
    private static AdPreloader _instance;

    private AdPreloader(Context context) {
        if (AdManager.getInstance() == null) {
            AdManager.init(context);
        }
    }

    public static synchronized AdPreloader getInstance(Context context) {
        if (_instance == null) {
            _instance = new AdPreloader(context);
        }
        return _instance;
    }

    /** Whether a feed ad can be shown: a configured platform has a feed placement and an adapter for it. */
    public boolean isFeedConfigured() {
        AdManager manager = AdManager.getInstance();
        return manager != null && manager.getActiveAdConfig(AdConst.AD_TYPE_FEED) != null;
    }
}
