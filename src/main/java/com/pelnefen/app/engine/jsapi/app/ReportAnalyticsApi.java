package com.pelnefen.app.engine.jsapi.app;

import com.pelnefen.app.engine.EventLogger;
import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.ServiceWebView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Records a custom event of the mini app.
 */
public class ReportAnalyticsApi extends AsyncJsApi {
    public static final String NAME = "reportAnalytics";

    @Override
    public void invokeService(final ServiceWebView webView, final JSONObject params, final int callbackId) {
        String eventName = params.optString("eventName", "");
        if (eventName.isEmpty()) {
            callbackFailWithMessage(webView, callbackId, "fail:eventName is empty");
            return;
        }
        Map<String, String> data = new HashMap<>();
        data.put("app_id", webView.getAppId());
        JSONObject values = params.optJSONObject("data");
        if (values != null) {
            Iterator<String> keys = values.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                data.put(key, values.optString(key));
            }
        }
        EventLogger.onEvent(eventName, data);
        callbackOk(webView, callbackId);
    }
}
