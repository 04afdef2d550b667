package com.norvabex.sspsdk;

import android.view.View;

import java.util.Map;

/** A loaded banner ad (image or video). */
public interface IQyBanner {

    View getBannerView();

    /** Extra data of the ad ("coverUrl"). */
    Map<String, String> getAdExtra();

    QyBannerStyle getQyBannerStyle();

    /** "video" or "image". */
    String getRenderType();

    void setBannerInteractionListener(IAdInteractionListener listener);

    void destroy();

    interface IAdInteractionListener {
        void onRenderSuccess();

        void onAdShow();

        void onAdClick();

        void onAdClose();

        void onAdStart();

        void onAdStop();

        void onAdComplete();

        void onAdPlayError();
    }
}
