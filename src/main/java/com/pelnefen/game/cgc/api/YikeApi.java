/*
 * Exposes two script-callable operations. yikeEncryptParams takes the "plain" field, encrypts it
 * with RsaCipher into hex text and returns it under "result". updateYikeCoinOne reads "salt" and
 * "delta", hands them to YikeApiUtil.updateCoinOneSdk and answers the script asynchronously from
 * an anonymous YikeHttpCallback, with code 0 on success and 1 on failure.
 */
package com.pelnefen.game.cgc.api;

import android.content.Context;

import com.pelnefen.game.cgc.bean.PlaceholderBean;
import com.pelnefen.game.cgc.util.RsaCipher;
import com.pelnefen.game.cgc.util.YikeApiUtil;
import com.galrenex.leto.game.base.api.AbsModule;
import com.galrenex.leto.game.base.api.LetoApi;
import com.galrenex.leto.game.base.http.YikeHttpCallback;
import com.galrenex.leto.game.base.interfaces.IApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

@LetoApi(names = {"yikeEncryptParams", "updateYikeCoinOne"})
public class YikeApi extends AbsModule {

    public YikeApi(Context context) {
        super(context);
    }

    public void yikeEncryptParams(String appId, String data, IApiCallback callback) {
        try {
            JSONObject inputJson = new JSONObject(data);
            // A missing "plain" key does not fail here; optString substitutes its default and that
            // is what gets encrypted.
            String plain = inputJson.optString("plain");
            String encryptText = RsaCipher.encryptRsaToHex(plain);

            JSONObject resultJson = new JSONObject();
            resultJson.put("result", encryptText);
            callback.onResult(packageResultData(0, resultJson));
        } catch (Throwable e) {
            callback.onResult(packageResultData(1, null));
        }
    }

    public void updateYikeCoinOne(String appId, String data, final IApiCallback callback) {
        // Only the coin update needs a live context, for the request and its callback; encryption
        // works without one.
        if (IsNotValidateContext()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("errMsg", "context is null or destroy");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callback.onResult(packageResultData(appId, 1, jsonObject));
            return;
        }

        try {
            JSONObject inputJson = new JSONObject(data);
            String salt = inputJson.optString("salt");
            // A missing "delta" becomes 0 through optInt and is still sent.
            int delta = inputJson.optInt("delta");
            // The request completes later, so this method returns before the script gets its
            // answer.
            YikeApiUtil.updateCoinOneSdk(getContext(), delta, salt, new YikeHttpCallback(getContext()) {
                @Override
                public void onDataSuccess(Object data) {
                    // The response object must be a PlaceholderBean or the cast throws; its
                    // contents are not passed back to the script.
                    onAwardSuccess((PlaceholderBean) data);
                }

                public void onAwardSuccess(PlaceholderBean bean) {
                    callback.onResult(AbsModule.packageResultData(0, null));
                }

                @Override
                public void onFailure(String code, String message) {
                    // The server's code and message are dropped; the script sees only code 1.
                    callback.onResult(AbsModule.packageResultData(1, null));
                }
            });
        } catch (JSONException e) {
            // Only errors parsing data are caught here, and they are answered as code 1.
            e.printStackTrace();
            callback.onResult(packageResultData(1, null));
        }
    }
}
