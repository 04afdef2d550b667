package com.galrenex.leto.game.base.be;

import android.content.Context;

import com.galrenex.leto.game.base.LetoAdApi;
import com.galrenex.leto.game.base.api.AbsModule;
import com.galrenex.leto.game.base.api.LetoApi;
import com.galrenex.leto.game.base.interfaces.IApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rewarded videos and interstitials for a game's JS: a show call answers when the ad closes
 * (errCode 0, isEnded: whether a video played to its end, so the reward is due) or fails (errCode 1).
 */
@LetoApi(names = {
        "RewardedVideoAd_show",
        "InterstitialAd_show"
})
public class LetoAdModule extends AbsModule {
    private final LetoAdApi _api;
    private LetoAdApi.RewardedVideo _video;
    private LetoAdApi.InterstitialAd _interstitial;

    public LetoAdModule(Context context) {
        super(context);
        _api = new LetoAdApi(context);
    }

    public void show(final String apiName, String params, final IApiCallback callback) {
        runOnUiThread(() -> {
            if (IsNotValidateContext()) {
                callback.onResult(packageResultData(apiName, 1, null));
                return;
            }
            LetoAdApi.ILetoAdApiCallback onClose = event -> callback.onResult(packageResultData(apiName, 0, closeResult(event)));
            LetoAdApi.ILetoAdApiCallback onError = event -> callback.onResult(packageResultData(apiName, 1, event));
            if (apiName.startsWith("RewardedVideoAd")) {
                if (_video != null) _video.destroy();
                _video = _api.createRewardedVideoAd();
                _video.onClose(onClose);
                _video.onError(onError);
                _video.show();
            } else {
                if (_interstitial != null) _interstitial.destroy();
                _interstitial = _api.createInterstitialAd();
                _interstitial.onClose(onClose);
                _interstitial.onError(onError);
                _interstitial.show();
            }
        });
    }

    private static JSONObject closeResult(JSONObject event) {
        JSONObject result = new JSONObject();
        try {
            result.put("isEnded", event.optBoolean("isEnded", false));
        } catch (JSONException ignored) {
        }
        return result;
    }

    @Override
    public void onDestroy() {
        if (_video != null) _video.destroy();
        if (_interstitial != null) _interstitial.destroy();
    }
}
