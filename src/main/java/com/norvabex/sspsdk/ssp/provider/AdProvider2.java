package com.norvabex.sspsdk.ssp.provider;

import com.norvabex.sspsdk.QyAdSlot;
import com.norvabex.sspsdk.component.media.PreloadedAd;
import com.norvabex.sspsdk.constant.AdType;
import com.norvabex.sspsdk.ssp.model.AdResponse;
import com.norvabex.sspsdk.ssp.model.CreativeInfo;
import com.norvabex.sspsdk.ssp.trueview.ResultCallback;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Splash ad requests: the ad to show now, and the pre-request of the slot's coming splash ads
 * whose creatives are then cached ahead.
 */
public final class AdProvider2 {

    public void load(QyAdSlot slot, AdLoadCallback callback) {
        AdProvider.getInstance().setAdSlot(slot).setAdType(AdType.SPLASH).setCallback(callback).build().request();
    }

    /** Asks for the coming splash ads and hands their creatives on as a PreloadedAd. */
    public static void preRequest(QyAdSlot slot, final ResultCallback callback) {
        AdProvider.getInstance().setAdSlot(slot).setAdType(AdType.SPLASH).setRealTime(false)
                .setCallback(new AdLoadCallback() {
                    @Override
                    public void onSuccess(AdResponse response) {
                        callback.onResult(creatives(response));
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                    }
                }).build().request();
    }

    static PreloadedAd creatives(AdResponse response) {
        PreloadedAd preloaded = new PreloadedAd();
        JSONObject data = response.getRequest().getResponse();
        JSONArray slots = data == null ? null : data.optJSONArray("adSlots");
        for (int i = 0; slots != null && i < slots.length(); i++) {
            JSONObject slot = slots.optJSONObject(i);
            JSONArray ads = slot == null ? null : slot.optJSONArray("ads");
            for (int j = 0; ads != null && j < ads.length(); j++) {
                JSONObject creative = ads.optJSONObject(j) == null ? null : ads.optJSONObject(j).optJSONObject("creative");
                if (creative != null && !creative.optString("url").isEmpty()) {
                    preloaded.creatives.add(new CreativeInfo(creative.optString("url"), creative.optString("type"),
                            slot.optLong("orderItemStartTime"), slot.optLong("orderItemEndTime")));
                }
            }
        }
        return preloaded;
    }
}
