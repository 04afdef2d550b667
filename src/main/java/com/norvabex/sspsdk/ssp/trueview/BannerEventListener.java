package com.norvabex.sspsdk.ssp.trueview;

/** What an ad view tells its ad: its state (1 ready, 0 failed) and the user's clicks. */
interface BannerEventListener {
    void onEvent(int status);

    void onClick(ClickBean clickBean);
}
