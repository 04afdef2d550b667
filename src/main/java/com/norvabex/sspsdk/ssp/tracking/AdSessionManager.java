package com.norvabex.sspsdk.ssp.tracking;

import com.norvabex.sspsdk.http.HttpClient;
import com.norvabex.sspsdk.http.HttpRequest;
import com.norvabex.sspsdk.ssp.SdkSettings;
import com.norvabex.sspsdk.ssp.model.AdInfo2;
import com.norvabex.sspsdk.ssp.model.AdRequest2;
import com.norvabex.sspsdk.ssp.provider.AdProvider;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Statistics of the ad session (the request being shown): reportStat sends a stat to the stats
 * URL at once; recordStat keeps it until the session ends, which happens on endSession, release,
 * or when another request is bound.
 */
public final class AdSessionManager {

    private static final AdSessionManager INSTANCE = new AdSessionManager();

    private AdRequest2 request;
    private final List<String> recorded = new ArrayList<>();

    public static AdSessionManager getInstance() {
        return INSTANCE;
    }

    public void bindRequest(AdRequest2 request) {
        synchronized (this) {
            if (request == null || request == this.request) {
                return;
            }
        }
        endSession();
        synchronized (this) {
            this.request = request;
        }
    }

    public void recordStat(StatEventType type, AdInfo2 adInfo) {
        String url = statUrl(type, adInfo);
        synchronized (this) {
            recorded.add(url);
        }
    }

    public void reportStat(StatEventType type, AdInfo2 adInfo) {
        send(statUrl(type, adInfo));
    }

    /** A stat of no ad (e.g. the daily active use), sent at once. */
    public static void sendStat(StatEventType type) {
        send(statUrl(type, null));
    }

    /** Sends the stats recorded in this session. */
    public void endSession() {
        List<String> urls;
        synchronized (this) {
            urls = new ArrayList<>(recorded);
            recorded.clear();
        }
        for (String url : urls) {
            send(url);
        }
    }

    public void release() {
        endSession();
        synchronized (this) {
            request = null;
        }
    }

    private static String statUrl(StatEventType type, AdInfo2 adInfo) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("e", type.name());
        params.put("app", SdkSettings.getAppId());
        AdRequest2 request = adInfo == null ? null : adInfo.getRequest();
        if (request != null) {
            params.put("rid", request.getRequestId());
            params.put("sid", request.getSessionId());
            params.put("code", request.getCodeId());
            params.put("type", request.getAdType().name());
        }
        if (adInfo != null) {
            params.put("ad", adInfo.getIdentifier());
            params.put("pd", adInfo.getPlayDuration());
        }
        StringBuilder url = new StringBuilder(AdProvider.onServer(SdkSettings.statsUrl));
        char sep = url.indexOf("?") < 0 ? '?' : '&';
        try {
            for (Map.Entry<String, Object> e : params.entrySet()) {
                if (e.getValue() == null) {
                    continue;
                }
                url.append(sep).append(e.getKey()).append('=')
                        .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
                sep = '&';
            }
        } catch (java.io.UnsupportedEncodingException impossible) {
            throw new IllegalStateException(impossible);
        }
        return url.toString();
    }

    private static void send(String url) {
        HttpClient.getInstance().executeInBackground(new HttpRequest.Builder()
                .setUrl(url)
                .setMethod("GET")
                .build());
    }
}
