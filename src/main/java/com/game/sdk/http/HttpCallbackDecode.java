package com.game.sdk.http;

import android.content.Context;
import android.text.TextUtils;

import com.galrenex.leto.game.base.utils.DialogUtil;

/**
 * The platform's answer decoder (envelope, data decoded into T) with what the SDK's pages ask of a request: a
 * loading dialog while it runs and a toast when it fails.
 */
public abstract class HttpCallbackDecode<T> extends com.galrenex.leto.game.base.http.HttpCallbackDecode<T> {
    private boolean showTs;
    private boolean showLoading;
    private boolean loadingCancel = true;
    private String loadMsg;

    public HttpCallbackDecode(Context context, String authKey) {
        super(context, authKey);
    }

    public void setShowTs(boolean showTs) {
        this.showTs = showTs;
    }

    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }

    public void setLoadingCancel(boolean loadingCancel) {
        this.loadingCancel = loadingCancel;
    }

    public void setLoadMsg(String loadMsg) {
        this.loadMsg = loadMsg;
    }

    @Override
    public void onPreStart() {
        if (showLoading && mContext != null) {
            DialogUtil.showDialog(mContext, loadingCancel, loadMsg);
        }
    }

    @Override
    public void onFailure(String code, String msg) {
        super.onFailure(code, msg);
        if (showTs && !TextUtils.isEmpty(msg)) {
            com.game.sdk.log.T.show(mContext, msg);
        }
    }

    @Override
    public void onFinish() {
        if (showLoading) {
            DialogUtil.dismissDialog();
        }
    }
}
