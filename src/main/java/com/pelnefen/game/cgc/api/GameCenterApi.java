/*
 * Exposes web-container controls and game-center data to scripts. The three webview calls act on
 * the current Leto container or open a new web activity, and they send no result back.
 * hasLocationPermission reports a boolean. The data calls fetch the game list or its version from
 * the server, and the list is cached in a file named CGC_GAME_LIST that
 * getLocalCompetitiveGameCenterData returns later. Fetched data goes back as raw JSON text, while
 * empty or failed results are wrapped by packageResultData with code 0 or 1.
 */
package com.pelnefen.game.cgc.api;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.vallavan.lib.leto.main.LetoWebContainerActivity;
import com.pelnefen.game.cgc.bean.ResultBean;
import com.pelnefen.game.cgc.bean.StubBean;
import com.pelnefen.game.cgc.util.ApiUtil;
import com.galrenex.leto.game.base.api.AbsModule;
import com.galrenex.leto.game.base.api.LetoApi;
import com.galrenex.leto.game.base.http.HttpCallbackDecode;
import com.galrenex.leto.game.base.interfaces.IApiCallback;
import com.galrenex.leto.game.base.utils.GameUtil;
import com.galrenex.leto.game.base.utils.OkHttpUtil;
import com.galrenex.leto.game.base.utils.PermissionsUtil;

import org.json.JSONException;
import org.json.JSONObject;

@LetoApi(names = {
        "closeWebview",
        "popupWebview",
        "reloadWebview",
        "hasLocationPermission",
        "getCompetitiveGameCenterData",
        "getCompetitiveGameCenterVersion",
        "getLocalCompetitiveGameCenterData"
})
public class GameCenterApi extends AbsModule {

    public GameCenterApi(Context context) {
        super(context);
    }

    // Does nothing when no container is attached; no callback result is sent either way.
    public void closeWebview(String param, String json, IApiCallback callback) {
        if (getLetoContainer() != null) {
            getLetoContainer().killContainer();
        }
    }

    public void popupWebview(String param, String json, IApiCallback callback) {
        // A malformed payload opens nothing and sends no result.
        try {
            JSONObject jo = new JSONObject(json);
            int statusBarStyle = jo.optInt("statusBarStyle");
            String url = jo.optString("url");
            JSONObject query = jo.optJSONObject("query");
            String title = jo.optString("title", "");
            String color = "#ffffff";
            // statusBarStyle 1 and 2 pick the other two colors; 0 and any other value keep the
            // white default.
            switch (statusBarStyle) {
                case 0:
                    break;
                case 1:
                    color = "#00ff00";
                    break;
                case 2:
                    color = "#ff7f00";
                    break;
            }
            // Query entries are appended as URL parameters; without a query object the URL is used
            // as given.
            String webUrl = query != null ? OkHttpUtil.appendUrlParams(url, OkHttpUtil.parseJsonToMap(query)) : url;
            LetoWebContainerActivity.start(getContext(), webUrl, "portrait", title, color);
        } catch (JSONException e) {

        }

    }

    // A malformed payload or a missing container leaves the page as it is, and no result is sent.
    public void reloadWebview(String param, String json, IApiCallback callback) {
        try {
            JSONObject jo = new JSONObject(json);
            String url = jo.optString("url");
            if (getLetoContainer() != null) {
                getLetoContainer().reloadContainer(url);
            }
        } catch (JSONException e) {

        }
    }

    public void hasLocationPermission(String param, String json, IApiCallback callback) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("result", false);
            // Either coarse or fine location permission is enough to make the result true.
            jo.put("result", PermissionsUtil.hasPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
                    || PermissionsUtil.hasPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION));
        } catch (JSONException e) {

        }
        callback.onResult(packageResultData(param, 0, jo));
    }

    public void getLocalCompetitiveGameCenterData(String param, String json, IApiCallback callback) {
        // Returns the cached text as it is, without packageResultData; when nothing is cached it
        // returns code 0 with no data, so callers tell empty from filled by the payload.
        String data = GameUtil.loadStringFromFile(getContext(), "CGC_GAME_LIST");
        if (TextUtils.isEmpty(data)) {
            callback.onResult(packageResultData(param, 0, null));
        } else {
            callback.onResult(data);
        }
    }

    public void getCompetitiveGameCenterData(String param, String json, IApiCallback callback) {
        ApiUtil.requestCGCData(getContext(), new HttpCallbackDecode(getContext(), null) {

            @Override
            public void onDataSuccess(Object data) {
                handleData((ResultBean) data);
            }

            public void handleData(ResultBean bean) {
                if (bean != null) {
                    // The bean is re-serialized with Gson, and that text is both cached and
                    // returned.
                    String result = new Gson().toJson(bean);
                    // cached for getLocalCompetitiveGameCenterData
                    GameUtil.saveJson(GameCenterApi.this.getContext(), result, "CGC_GAME_LIST");
                    callback.onResult(result);
                } else {
                    callback.onResult(packageResultData(param, 0, null));
                }
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                // A network or decode failure reports code 1 with no data.
                callback.onResult(packageResultData(param, 1, null));
            }
        });
    }

    // Follows the same flow as getCompetitiveGameCenterData, but the version result is not cached.
    public void getCompetitiveGameCenterVersion(String param, String json, IApiCallback callback) {
        ApiUtil.requestCGCDataVersion(getContext(), new HttpCallbackDecode(getContext(), null) {
            @Override
            public void onDataSuccess(Object data) {
                handleVersion((StubBean) data);
            }

            public void handleVersion(StubBean bean) {
                if (bean != null) {
                    String result = new Gson().toJson(bean);
                    callback.onResult(result);
                } else {
                    callback.onResult(packageResultData(param, 0, null));
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                callback.onResult(packageResultData(param, 1, null));
            }
        });
    }
}
