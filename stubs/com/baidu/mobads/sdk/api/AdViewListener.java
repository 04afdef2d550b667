// Stand-in for the Baidu Mobads SDK (com.baidu.mobads.sdk.api): called members only; it loads and shows an ad of its own (standin.ad.AdScreen).
package com.baidu.mobads.sdk.api;

import org.json.JSONObject;

public interface AdViewListener {
    void onAdReady(AdView adView);

    void onAdShow(JSONObject info);

    void onAdClick(JSONObject info);

    void onAdFailed(String reason);

    void onAdSwitch();

    void onAdClose(JSONObject info);
}
