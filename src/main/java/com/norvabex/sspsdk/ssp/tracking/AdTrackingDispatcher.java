package com.norvabex.sspsdk.ssp.tracking;

import com.norvabex.sspsdk.http.HttpClient;
import com.norvabex.sspsdk.http.HttpRequest;
import com.norvabex.sspsdk.ssp.model.AdInfo2;
import com.norvabex.sspsdk.util.Logger;

import java.net.URLEncoder;
import java.util.Map;

/**
 * Pings the tracking URLs an ad carries for an event (GET, in the background, with the ad's
 * tracking timeouts as the attempts). An empty slice's report params go along as query
 * parameters.
 */
public final class AdTrackingDispatcher {

    private static final AdTrackingDispatcher INSTANCE = new AdTrackingDispatcher();

    public static AdTrackingDispatcher getInstance() {
        return INSTANCE;
    }

    public void sendTracking(TrackingType type, AdInfo2 adInfo) {
        if (adInfo == null) {
            return;
        }
        String query = query(adInfo.getReportParams());
        for (String url : adInfo.getTrackingUrls(type)) {
            String target = query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query;
            Logger.log("ssp_tracking", type.key, " ", target);
            HttpClient.getInstance().executeInBackground(new HttpRequest.Builder()
                    .setUrl(target)
                    .setMethod("GET")
                    .setTimeouts(adInfo.getTrackingTimeouts())
                    .build());
        }
    }

    private static String query(Map<String, Object> params) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, Object> e : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
            }
        } catch (java.io.UnsupportedEncodingException impossible) {
            throw new IllegalStateException(impossible);
        }
        return sb.toString();
    }
}
