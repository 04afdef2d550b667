package com.galrenex.leto.game.base.be;

import android.content.Context;

import com.galrenex.leto.game.base.be.bean.AdConfig;

/**
 * One ad platform's manager: it starts that platform's SDK with the platform's configuration.
 * AdManager builds one per configured platform, by the class name AdUtil gives.
 */
public abstract class BaseADManager {
    protected Context mContext;
    protected AdConfig mAdConfig;

    public BaseADManager(Context context, AdConfig config) {
        mContext = context;
        mAdConfig = config;
        onInit();
    }

    /** Starts the platform's SDK (app id and name from mAdConfig). */
    protected abstract void onInit();
}
