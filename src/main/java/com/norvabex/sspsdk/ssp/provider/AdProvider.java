package com.norvabex.sspsdk.ssp.provider;

import com.norvabex.sspsdk.QyAdSlot;
import com.norvabex.sspsdk.constant.AdType;
import com.norvabex.sspsdk.http.HttpClient;
import com.norvabex.sspsdk.http.HttpRequest;
import com.norvabex.sspsdk.http.ResponseCallback;
import com.norvabex.sspsdk.ssp.SdkSettings;
import com.norvabex.sspsdk.ssp.model.AdRequest2;
import com.norvabex.sspsdk.ssp.model.AdResponse;
import com.norvabex.sspsdk.util.Logger;

import org.json.JSONObject;

import java.net.URI;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Asks the mixer for the ads of one slot and hands the parsed answer to the callback (on the
 * request thread). AdProvider.getInstance() gives a builder: slot, ad type, callback, then
 * build().request(). The mixer URL comes from SdkSettings; when the system property
 * "minigame.server" is set, its scheme, host and port replace the URL's own.
 */
public final class AdProvider {

    /** The request failed (no answer or an HTTP error). */
    public static final int ERROR_REQUEST = 1;
    /** The answer could not be read. */
    public static final int ERROR_RESPONSE = 2;

    private final QyAdSlot slot;
    private final AdType adType;
    private final AdLoadCallback callback;
    private final boolean realTime;

    private AdProvider(Builder builder) {
        realTime = builder.realTime;
        slot = builder.slot;
        adType = builder.adType;
        callback = builder.callback;
    }

    public static Builder getInstance() {
        return new Builder();
    }

    public static final class Builder {
        private QyAdSlot slot;
        private AdType adType = AdType.UNKNOW;
        private AdLoadCallback callback;
        private boolean realTime = true;

        /** False asks for the slot's coming ads (a splash pre-request), not one to show now. */
        public Builder setRealTime(boolean realTime) {
            this.realTime = realTime;
            return this;
        }

        public Builder setAdSlot(QyAdSlot slot) {
            this.slot = slot;
            return this;
        }

        public Builder setAdType(AdType adType) {
            this.adType = adType;
            return this;
        }

        public Builder setCallback(AdLoadCallback callback) {
            this.callback = callback;
            return this;
        }

        public AdProvider build() {
            return new AdProvider(this);
        }
    }

    public void request() {
        final AdRequest2 request = new AdRequest2(slot.getCodeId(), adType, realTime);
        Map<String, Object> form = new LinkedHashMap<>();
        form.put("appId", SdkSettings.getAppId());
        form.put("codeId", request.getCodeId());
        form.put("adType", adType.name());
        form.put("requestId", request.getRequestId());
        form.put("sessionId", request.getSessionId());
        form.put("nw", request.getNetworkType());
        form.put("realTime", realTime);
        if (SdkSettings.getUserAge() > 0) form.put("age", SdkSettings.getUserAge());
        form.put("sex", SdkSettings.getUserSex());
        form.put("kw", SdkSettings.getKeyWord());
        form.putAll(request.getExtraParams());
        HttpRequest httpRequest = new HttpRequest.Builder()
                .setUrl(onServer(SdkSettings.getMixerUrl()))
                .setMethod("POST")
                .setBody(encode(form))
                .setTimeouts(SdkSettings.getTimeouts())
                .setCallback(new ResponseCallback() {
                    @Override
                    public void onSuccess(String data, Response response) {
                        AdResponse adResponse;
                        try {
                            adResponse = new AdResponse(request, new JSONObject(data));
                        } catch (Exception e) {
                            Logger.e("ssp_provider: bad mixer answer", e);
                            callback.onError(ERROR_RESPONSE, String.valueOf(e));
                            return;
                        }
                        SdkSettings.resetMixerFailure();
                        callback.onSuccess(adResponse);
                    }

                    @Override
                    public void onFailure(int err, Response response) {
                        SdkSettings.countMixerFailure();
                        callback.onError(ERROR_REQUEST, "mixer request failed: " + err);
                    }
                })
                .build();
        HttpClient.getInstance().execute(httpRequest);
    }

    /** The URL with scheme, host and port taken from "minigame.server" when it is set. */
    public static String onServer(String url) {
        String server = System.getProperty("minigame.server");
        if (server == null || server.isEmpty()) {
            return url;
        }
        URI base = URI.create(server);
        URI own = URI.create(url);
        String rest = own.getRawPath() == null ? "" : own.getRawPath();
        if (own.getRawQuery() != null) {
            rest += "?" + own.getRawQuery();
        }
        return base.getScheme() + "://" + base.getRawAuthority() + rest;
    }

    static String encode(Map<String, Object> form) {
        StringBuilder body = new StringBuilder();
        try {
            for (Map.Entry<String, Object> e : form.entrySet()) {
                if (e.getValue() == null) {
                    continue;
                }
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
            }
        } catch (java.io.UnsupportedEncodingException impossible) {
            throw new IllegalStateException(impossible);
        }
        return body.toString();
    }
}
