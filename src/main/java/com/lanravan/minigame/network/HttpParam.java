/*
 * Turns a map of request fields into RxVolley HttpParams. Gson serializes the map to a JSON body,
 * which is sent with access_token, uniqueCode and version headers. Everything is built once in the
 * constructor, so getHttpParams only returns the stored object.
 */
package com.lanravan.minigame.network;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.lanravan.minigame.base.BaseApplication;
import com.lanravan.minigame.config.Constants;
import com.lanravan.minigame.utils.PreferenceUtils;
import com.google.gson.Gson;
import com.kymjs.rxvolley.client.HttpParams;
import com.galrenex.leto.game.base.utils.BaseAppUtil;
import com.umeng.socialize.utils.ContextUtil;

import java.util.Map;

/**
 * Http请求参数实体对象
 */
public class HttpParam {
    private HttpParams httpParams;

    public HttpParam(Map<String, Object> params) {
        Gson gson = new Gson();
        String json = gson.toJson(params);
        try {
            encodeData(json);
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup throws, httpParams stays null and getHttpParams returns null.
            e.printStackTrace();
        }
    }

    private void encodeData(String json) throws PackageManager.NameNotFoundException {
        PackageInfo pi = BaseApplication.getContext().getPackageManager().getPackageInfo(ContextUtil.getPackageName(), 0);
        String versionName = pi.versionName;
        String union_code = BaseAppUtil.getMetaStringValue(ContextUtil.getContext(), "MALL_CODE");

        httpParams = new HttpParams();
        httpParams.setContentType("application/json");
        // The token is read from preferences once, when the object is built, and defaults to an
        // empty string when none is stored.
        httpParams.putHeaders("access_token", PreferenceUtils.getPrefString(BaseApplication.getContext(), Constants.TOKEN, ""));
        httpParams.putHeaders("uniqueCode", union_code);
        httpParams.putHeaders("version", versionName);
        httpParams.putJsonParams(json);
    }

    public HttpParams getHttpParams() {
        return httpParams;
    }
}
