/*
 * Receives an ad view's player state changes, playback progress and clicks.
 */
package com.norvabex.sspsdk.ssp.listener;

import com.norvabex.sspsdk.ssp.trueview.ClickBean;

public interface AdCallback {
    /** The player's state (PlayerImpl's codes). */
    void onEvent(int status);

    void onProgress(int progress);

    void onClick(ClickBean clickBean);
}
