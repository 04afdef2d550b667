package com.norvabex.sspsdk;

import android.view.View;

/** Loaded roll ads (videos played one after another before content). */
public interface IQyRoll {

    View getRollView();

    void setRollInteractionListener(IRollAdInteractionListener listener);

    /** All the ads' play time, in milliseconds. */
    int getTotalDuration();

    int getAdCount();

    void destroy();

    interface IRollAdInteractionListener {
        void onAdStart(int index);

        void onAdComplete(int index);

        void onAdError(int index);

        void onAdClick(int index, int clickArea);

        void onAdSkipped();

        void onAllComplete();
    }
}
