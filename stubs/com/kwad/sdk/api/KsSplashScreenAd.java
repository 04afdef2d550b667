// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api): called members only; it loads and shows an ad of its own (standin.ad.AdScreen).
package com.kwad.sdk.api;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import standin.ad.AdScreen;

public class KsSplashScreenAd {
    private final long posId;

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowError(int code, String msg);

        void onAdShowStart();

        void onAdShowEnd();

        void onSkippedAd();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();

        void onDownloadTipsDialogCancel();
    }

    KsSplashScreenAd(long posId) { this.posId = posId; }

    public int getECPM() { return KsLoadManager.ecpm(posId); }

    /** The splash as a fragment: shown when added, it ends by itself. */
    public Fragment getFragment(SplashScreenAdInteractionListener listener) {
        SplashFragment f = new SplashFragment();
        f.posId = posId;
        f.listener = listener;
        return f;
    }

    public static class SplashFragment extends Fragment {
        long posId;
        SplashScreenAdInteractionListener listener;

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle state) {
            FrameLayout root = new FrameLayout(inflater.getContext());
            if (listener != null) {
                final SplashScreenAdInteractionListener l = listener;
                AdScreen.showIn(root, "Kuaishou splash " + posId, new AdScreen.Events() {
                    public void onShow() { l.onAdShowStart(); }

                    public void onClick() { l.onAdClicked(); }

                    public void onEnd() { }

                    public void onClose() { l.onAdShowEnd(); }
                }, true);
            }
            return root;
        }
    }
}
