// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api): called members only; it loads and shows an ad of its own (standin.ad.AdScreen).
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import standin.ad.AdScreen;

public class KsFeedAd {
    private final long posId;
    private AdInteractionListener listener;
    private View view;

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onDislikeClicked();
    }

    KsFeedAd(long posId) { this.posId = posId; }

    public int getECPM() { return KsLoadManager.ecpm(posId); }

    public void setAdInteractionListener(AdInteractionListener l) { listener = l; }

    /** The ad's own view (one per ad); it reports its show when attached, a click when tapped, dislike on a long press. */
    public View getFeedView(Context context) {
        if (view == null) {
            final TextView v = AdScreen.view(context, "Kuaishou feed " + posId, new AdScreen.Events() {
                public void onShow() { }

                public void onClick() { if (listener != null) listener.onAdClicked(); }

                public void onEnd() { }

                public void onClose() { }
            });
            v.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                public void onViewAttachedToWindow(View w) { if (listener != null) listener.onAdShow(); }

                public void onViewDetachedFromWindow(View w) { }
            });
            v.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View w) {
                    if (listener != null) listener.onDislikeClicked();
                    return true;
                }
            });
            view = v;
        }
        return view;
    }
}
