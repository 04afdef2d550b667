package com.vallavan.lib.leto.api.share;

import android.content.Context;
import android.text.TextUtils;

import com.galrenex.leto.game.base.api.AbsModule;
import com.galrenex.leto.game.base.api.LetoApi;
import com.galrenex.leto.game.base.interfaces.IApiCallback;
import com.pelnefen.game.base.bean.SHARE_PLATFORM;
import com.pelnefen.game.share.ShareManager;
import com.vallavan.lib.leto.listener.ILetoShareListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A mini app shares a link to WeChat (a chat, or the moments when platform is "timeline"):
 * {link, title, desc, imageUrl, platform}. The answer comes when the share ends: errCode 0 shared,
 * 1 failed or cancelled.
 */
@LetoApi(names = {
        "shareAppMessage"
})
public class ShareModule extends AbsModule {

    public ShareModule(Context context) {
        super(context);
    }

    public void shareAppMessage(final String apiName, String params, final IApiCallback callback) {
        final JSONObject json;
        try {
            json = new JSONObject(TextUtils.isEmpty(params) ? "{}" : params);
        } catch (JSONException e) {
            callback.onResult(packageResultData(apiName, 1, errMsg("bad params")));
            return;
        }
        final String link = json.optString("link", json.optString("url"));
        if (TextUtils.isEmpty(link) || IsNotValidateContext()) {
            callback.onResult(packageResultData(apiName, 1, errMsg(TextUtils.isEmpty(link) ? "link is not set" : "context is null or destroy")));
            return;
        }
        final SHARE_PLATFORM platform = "timeline".equals(json.optString("platform")) ? SHARE_PLATFORM.WEIXIN_CIRCLE : SHARE_PLATFORM.WEIXIN;
        runOnUiThread(() -> ShareManager.shareToPlatform(getContext(), platform, new ILetoShareListener() {
            @Override
            public void onStart(SHARE_PLATFORM p) {
            }

            @Override
            public void onResult(SHARE_PLATFORM p) {
                callback.onResult(packageResultData(apiName, 0, null));
            }

            @Override
            public void onError(SHARE_PLATFORM p, Throwable throwable) {
                callback.onResult(packageResultData(apiName, 1, errMsg(throwable == null ? "share failed" : throwable.getMessage())));
            }

            @Override
            public void onCancel(SHARE_PLATFORM p) {
                callback.onResult(packageResultData(apiName, 1, errMsg("cancel")));
            }
        }, link, json.optString("title"), json.optString("desc"), json.optString("imageUrl")));
    }

    private static JSONObject errMsg(String msg) {
        JSONObject o = new JSONObject();
        try {
            o.put("errMsg", msg);
        } catch (JSONException ignored) {
        }
        return o;
    }
}
