package com.norvabex.sspsdk.ssp.listener;

import com.norvabex.sspsdk.ssp.trueview.ClickBean;

/** The player's play state (PlayerImpl's codes: 3 playing, 4 paused, 7 completed, -1 error), progress and clicks. */
public interface VideoStateListener {
    void onPlayStateChanged(int playState);

    void onProgressChanged(int currentPosition);

    void handleClick(ClickBean clickBean);
}
