package com.pelnefen.app.engine.jsapi.device;

import android.text.TextUtils;

import com.galrenex.leto.game.base.utils.DeviceInfo;
import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.ServiceWebView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The device id (Android id) of this device.
 */
public class GetDeviceIdApi extends AsyncJsApi {
    public static final String NAME = "getDeviceId";

    @Override
    public void invokeService(final ServiceWebView webView, final JSONObject params, final int callbackId) {
        String deviceId = DeviceInfo.getAndroidID(webView.getContext());
        if (TextUtils.isEmpty(deviceId)) {
            callbackFail(webView, callbackId);
            return;
        }
        Map<String, Object> data = new HashMap<>();
        data.put("deviceId", deviceId);
        callbackSuccess(webView, callbackId, data);
    }
}
