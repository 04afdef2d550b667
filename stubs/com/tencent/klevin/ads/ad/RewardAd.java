// Stand-in for the Klevin ad SDK (com.tencent.klevin), which cannot be had: its reward ad handle.
package com.tencent.klevin.ads.ad;

import com.tencent.klevin.listener.AdListener;

public abstract class RewardAd {

    public interface RewardAdListener extends AdListener {
    }

    /** The load: the video is ready (cover fetched), then the ad is loaded. */
    public interface RewardAdLoadListener {
        void onVideoPrepared(RewardAd ad);

        void onAdLoaded(RewardAd ad);
    }

    public abstract boolean isValid();

    public abstract void setListener(RewardAdListener listener);

    public abstract void show();
}
