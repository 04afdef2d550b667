// Stand-in for the Sigmob ad SDK (com.sigmob.windad): called members only; it loads and shows an ad of its own (standin.ad.AdScreen).
package com.sigmob.windad.fullscreenvideo;

import android.app.Activity;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAds;

import java.util.HashSet;
import java.util.Set;

import standin.ad.AdScreen;

public class WindFullScreenVideoAd {
    private static final WindFullScreenVideoAd INSTANCE = new WindFullScreenVideoAd();
    private final Set<String> ready = new HashSet<>();
    private WindFullScreenVideoAdListener listener;

    public static WindFullScreenVideoAd sharedInstance() { return INSTANCE; }

    public void setWindFullScreenVideoAdListener(WindFullScreenVideoAdListener l) { listener = l; }

    public boolean isReady(String placementId) { return ready.contains(placementId); }

    public void loadAd(Activity activity, final WindFullScreenAdRequest request) {
        AdScreen.post(new Runnable() {
            @Override
            public void run() {
                WindFullScreenVideoAdListener l = listener;
                String id = request == null ? null : request.getPlacementId();
                if (l == null) return;
                if (!WindAds.sharedAds().isStarted() || !AdScreen.servable(id)) {
                    l.onFullScreenVideoAdLoadError(new WindAdError(600100, "no ad for " + id), id);
                    return;
                }
                ready.add(id);
                l.onFullScreenVideoAdPreLoadSuccess(id);
                l.onFullScreenVideoAdLoadSuccess(id);
            }
        });
    }

    public void show(Activity activity, WindFullScreenAdRequest request) {
        final String id = request.getPlacementId();
        final WindFullScreenVideoAdListener l = listener;
        if (!ready.remove(id)) {
            if (l != null) l.onFullScreenVideoAdPlayError(new WindAdError(600102, "ad not ready"), id);
            return;
        }
        boolean shown = AdScreen.showFullScreen(activity, "Sigmob full video " + id, new AdScreen.Events() {
            public void onShow() { if (l != null) l.onFullScreenVideoAdPlayStart(id); }

            public void onClick() { if (l != null) l.onFullScreenVideoAdClicked(id); }

            public void onEnd() { if (l != null) l.onFullScreenVideoAdPlayEnd(id); }

            public void onClose() { if (l != null) l.onFullScreenVideoAdClosed(id); }
        });
        if (!shown && l != null) l.onFullScreenVideoAdPlayError(new WindAdError(600103, "activity gone"), id);
    }
}
