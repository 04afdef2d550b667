package com.unicom.adsdk;

public interface XWAdSDKListener {
    void onSuccess();
    void onFail();
}
