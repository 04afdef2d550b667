package com.norvabex.sspsdk.ssp.listener;

import com.norvabex.sspsdk.ssp.trueview.ClickBean;

/** What happens in a true view (reward video): the video starts, completes or fails, a click, the close. */
public interface AdActionListener {
    void onVideoStart();

    void onVideoComplete();

    void onVideoError(int errorCode);

    void onClose();

    void onAdClick(ClickBean clickBean);
}
