package com.galrenex.leto.game.base.interact;

import android.content.Context;
import android.net.Uri;

import com.galrenex.leto.game.base.http.OkHttpCallbackDecode;
import com.galrenex.leto.game.base.http.SdkApi;
import com.galrenex.leto.game.base.utils.OkHttpUtil;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the user of a login code for a mini app (user/user_info): {"userInfo": {...}, "encryptedData", "signature",
 * "iv"}. The listener hears on the main thread.
 */
public class GetUserInfoInteract {

    public interface GetUserInfoListener {
        void onSuccess(JSONObject data);

        void onFail(String code, String msg);
    }

    public static void getUserInfo(Context context, String appId, String code, final GetUserInfoListener listener) {
        String url = Uri.parse(SdkApi.getRequestUrl() + "user/user_info").buildUpon()
                .appendQueryParameter("app_id", appId)
                .appendQueryParameter("code", code == null ? "" : code)
                .build().toString();
        OkHttpUtil.get(url, new OkHttpCallbackDecode<JsonObject>() {
            @Override
            public void onDataSuccess(JsonObject data) {
                if (listener == null) return;
                try {
                    listener.onSuccess(new JSONObject(data == null ? "{}" : data.toString()));
                } catch (JSONException e) {
                    listener.onFail("-2", e.getMessage());
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (listener != null) listener.onFail(code, msg);
            }
        });
    }
}
