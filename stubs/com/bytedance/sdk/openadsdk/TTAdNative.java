// Stand-in for the Pangle/Toutiao ad SDK (com.bytedance.sdk.openadsdk): called members only; it loads and shows an ad of its own (standin.ad.AdScreen).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import standin.ad.AdScreen;

public class TTAdNative {
    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    private final Context context;

    TTAdNative(Context context) { this.context = context; }

    public void loadFullScreenVideoAd(final AdSlot slot, final FullScreenVideoAdListener l) {
        AdScreen.post(new Runnable() {
            @Override
            public void run() {
                if (!TTAdSdk.isInitSuccess()) {
                    l.onError(4000, "sdk not initialized");
                } else if (slot == null || !AdScreen.servable(slot.codeId)) {
                    l.onError(20001, "no ad for this code id");
                } else {
                    TTFullScreenVideoAd ad = new TTFullScreenVideoAd(slot.codeId);
                    l.onFullScreenVideoAdLoad(ad);
                    l.onFullScreenVideoCached();
                    l.onFullScreenVideoCached(ad);
                }
            }
        });
    }
}
