package com.galrenex.leto.game.base.be;

import android.content.Context;
import android.view.ViewGroup;

import com.galrenex.leto.game.base.be.bean.AdConfig;

/**
 * A video ad (rewarded or full screen). Its listener is both the ad listener and the video listener.
 */
public abstract class BaseVideoAd extends BaseAd {
    protected IVideoAdListener mVideoAdListener;

    public BaseVideoAd(Context context, ViewGroup container, AdConfig config, int orientation, IVideoAdListener listener) {
        super(context, container, config, orientation, listener);
        mVideoAdListener = listener;
    }
}
