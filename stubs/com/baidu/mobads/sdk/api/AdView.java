// Stand-in for the Baidu Mobads SDK (com.baidu.mobads.sdk.api): called members only; it loads and shows an ad of its own (standin.ad.AdScreen).
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.widget.FrameLayout;

import org.json.JSONObject;

import standin.ad.AdScreen;

/** A banner: once it is attached to a window it loads and shows its ad. */
public class AdView extends FrameLayout {
    private final String posId;
    private AdViewListener listener;
    private boolean destroyed, started;

    public AdView(Activity activity, String posId) {
        super(activity);
        this.posId = posId;
    }

    public void setListener(AdViewListener l) { listener = l; }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (started) return;
        started = true;
        AdScreen.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || listener == null) return;
                if (BDAdConfig.appsid == null || !AdScreen.servable(posId)) {
                    listener.onAdFailed("no ad for " + posId);
                    return;
                }
                listener.onAdReady(AdView.this);
                final JSONObject info = new JSONObject();
                AdScreen.showIn(AdView.this, "Baidu banner " + posId, new AdScreen.Events() {
                    public void onShow() { listener.onAdShow(info); }

                    public void onClick() { listener.onAdClick(info); }

                    public void onEnd() { }

                    public void onClose() { }
                }, false);
            }
        });
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
