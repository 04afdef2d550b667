package com.norvabex.sspsdk.ssp.tracking;

import com.norvabex.sspsdk.http.HttpClient;
import com.norvabex.sspsdk.http.HttpRequest;
import com.norvabex.sspsdk.ssp.model.AdInfo2;
import com.norvabex.sspsdk.util.Logger;

import com.norvabex.sspsdk.constant.ReportKey;

import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Pings the tracking URLs an ad carries for an event (GET, in the background, with the ad's
 * tracking timeouts as the attempts). An empty slice's report params go along as query
 * parameters. Download events name their ad by its identifier, so the ads tracked so far are kept
 * by identifier.
 */
public final class AdTrackingDispatcher {

    private static final AdTrackingDispatcher INSTANCE = new AdTrackingDispatcher();

    public static AdTrackingDispatcher getInstance() {
        return INSTANCE;
    }

    private final Map<String, AdInfo2> ads = new ConcurrentHashMap<>();

    /** The tracked ad with this identifier, or null. */
    public AdInfo2 getAd(String identifier) {
        return identifier == null ? null : ads.get(identifier);
    }

    public void sendDownloadTracking(TrackingType type, String identifier, Map<ReportKey, Object> params) {
        AdInfo2 adInfo = identifier == null ? null : ads.get(identifier);
        if (adInfo == null) {
            Logger.log("ssp_tracking", "no tracked ad ", identifier, " for ", type.key);
            return;
        }
        if (params != null) {
            adInfo.putReportParams(params);
        }
        sendTracking(type, adInfo);
    }

    public void sendTracking(TrackingType type, AdInfo2 adInfo) {
        if (adInfo == null) {
            return;
        }
        ads.put(adInfo.getIdentifier(), adInfo);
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
