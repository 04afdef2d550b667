/*
 * Looks up the current network type string through NetUtil and returns it to the script as
 * "networkType" through the async callback; there is no failure branch here.
 */
package com.pelnefen.app.engine.jsapi.device;

import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.ServiceWebView;
import com.galrenex.leto.game.base.utils.NetUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetNetworkType extends AsyncJsApi {

    public static final String NAME = "getNetworkType";

    @Override
    public void invokeService(ServiceWebView webView, JSONObject data, int seq) {
        String networkType = NetUtil.getNetworkType(webView.getContext());
        final Map<String, Object> ret = new HashMap<>();
        ret.put("networkType", networkType);
        invokeCallbackOk(webView, seq, ret);
    }
}
