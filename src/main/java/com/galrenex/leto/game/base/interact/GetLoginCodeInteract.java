package com.galrenex.leto.game.base.interact;

import android.content.Context;
import android.net.Uri;

import com.galrenex.leto.game.base.http.OkHttpCallbackDecode;
import com.galrenex.leto.game.base.http.SdkApi;
import com.galrenex.leto.game.base.login.LoginManager;
import com.galrenex.leto.game.base.utils.BaseAppUtil;
import com.galrenex.leto.game.base.utils.OkHttpUtil;
import com.google.gson.JsonObject;

/**
 * Asks the platform server for a login code of the current user for a mini app (user/login_code); the mini app's
 * server trades it for the user. The listener hears on the main thread.
 */
public class GetLoginCodeInteract {

    public interface GetCodeListener {
        void onSuccess(String code);

        void onFail(String code, String msg);
    }

    public static void getCode(Context context, String appId, final GetCodeListener listener) {
        String url = Uri.parse(SdkApi.getRequestUrl() + "user/login_code").buildUpon()
                .appendQueryParameter("app_id", appId)
                .appendQueryParameter("channel_id", BaseAppUtil.getChannelID(context))
                .appendQueryParameter("mobile", LoginManager.getUserId(context))
                .build().toString();
        OkHttpUtil.get(url, new OkHttpCallbackDecode<JsonObject>() {
            @Override
            public void onDataSuccess(JsonObject data) {
                if (listener == null) return;
                if (data == null || !data.has("code")) {
                    listener.onFail("-2", "no code in answer");
                } else {
                    listener.onSuccess(data.get("code").getAsString());
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (listener != null) listener.onFail(code, msg);
            }
        });
    }
}
