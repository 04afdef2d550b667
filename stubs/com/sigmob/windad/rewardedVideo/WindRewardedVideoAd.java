// Stand-in for the Sigmob ad SDK (com.sigmob.windad): called members only; it loads and shows an ad of its own (standin.ad.AdScreen).
package com.sigmob.windad.rewardedVideo;

import android.app.Activity;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAds;

import java.util.HashSet;
import java.util.Set;

import standin.ad.AdScreen;

public class WindRewardedVideoAd {
    private static final WindRewardedVideoAd INSTANCE = new WindRewardedVideoAd();
    private final Set<String> ready = new HashSet<>();
    private WindRewardedVideoAdListener listener;

    public static WindRewardedVideoAd sharedInstance() { return INSTANCE; }

    public void setWindRewardedVideoAdListener(WindRewardedVideoAdListener l) { listener = l; }

    public boolean isReady(String placementId) { return ready.contains(placementId); }

    public void loadAd(Activity activity, final WindRewardAdRequest request) {
        AdScreen.post(new Runnable() {
            @Override
            public void run() {
                WindRewardedVideoAdListener l = listener;
                String id = request == null ? null : request.getPlacementId();
                if (l == null) return;
                if (!WindAds.sharedAds().isStarted() || !AdScreen.servable(id)) {
                    l.onVideoAdLoadError(new WindAdError(600100, "no ad for " + id), id);
                    return;
                }
                ready.add(id);
                l.onVideoAdPreLoadSuccess(id);
                l.onVideoAdLoadSuccess(id);
            }
        });
    }

    /** Plays the video: start, play to the end, close with the reward info (complete). */
    public void show(Activity activity, WindRewardAdRequest request) {
        final String id = request.getPlacementId();
        final WindRewardedVideoAdListener l = listener;
        if (!ready.remove(id)) {
            if (l != null) l.onVideoAdPlayError(new WindAdError(600102, "ad not ready"), id);
            return;
        }
        final boolean[] ended = {false};
        boolean shown = AdScreen.showFullScreen(activity, "Sigmob reward video " + id, new AdScreen.Events() {
            public void onShow() { if (l != null) l.onVideoAdPlayStart(id); }

            public void onClick() { if (l != null) l.onVideoAdClicked(id); }

            public void onEnd() {
                ended[0] = true;
                if (l != null) l.onVideoAdPlayEnd(id);
            }

            public void onClose() { if (l != null) l.onVideoAdClosed(new WindRewardInfo(ended[0]), id); }
        });
        if (!shown && l != null) l.onVideoAdPlayError(new WindAdError(600103, "activity gone"), id);
    }
}
