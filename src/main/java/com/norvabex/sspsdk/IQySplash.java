package com.norvabex.sspsdk;

import android.view.View;

/** A loaded splash ad: its view to put on screen and the listener of what the user does. */
public interface IQySplash {

    View getSplashView();

    void setSplashInteractionListener(IAdInteractionListener listener);

    interface IAdInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdSkip();

        /** The countdown ran out. */
        void onAdTimeOver();
    }
}
