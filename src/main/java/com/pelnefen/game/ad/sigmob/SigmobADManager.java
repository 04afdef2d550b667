package com.pelnefen.game.ad.sigmob;

import android.content.Context;

import com.galrenex.leto.game.base.be.BaseADManager;
import com.galrenex.leto.game.base.be.bean.AdConfig;
import com.galrenex.leto.game.base.trace.LetoTrace;
import com.sigmob.windad.WindAdOptions;
import com.sigmob.windad.WindAds;

public class SigmobADManager extends BaseADManager {
    private static final String TAG = "SigmobADManager";

    public SigmobADManager(Context context, AdConfig config) {
        super(context, config);
    }

    /** Starts the Sigmob SDK with the app id and key (app_token) of the configuration. */
    @Override
    protected void onInit() {
        boolean started = WindAds.sharedAds().startWithOptions(mContext, new WindAdOptions(mAdConfig.getApp_id(), mAdConfig.app_token));
        LetoTrace.d(TAG, "start: " + started);
    }
}
