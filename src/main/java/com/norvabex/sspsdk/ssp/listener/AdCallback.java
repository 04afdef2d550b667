package com.norvabex.sspsdk.ssp.listener;

import com.norvabex.sspsdk.ssp.trueview.ClickBean;

public interface AdCallback {
    void onShow(int showCount);

    void onClick(ClickBean clickBean);

    void onError(int errorCode);
}
