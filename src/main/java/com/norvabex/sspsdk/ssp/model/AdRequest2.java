package com.norvabex.sspsdk.ssp.model;

import com.norvabex.sspsdk.constant.AdType;
import com.norvabex.sspsdk.device.IdDispatcher;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * One ad request to the mixer: slot code id, ad type, whether it is made for showing now (a
 * splash preload is not), its own request id, the session it belongs to, the network type when it
 * was made and extra parameters. The raw answer is kept once it has ad slots.
 */
public final class AdRequest2 {

    /** One session per process: every request of this run carries it. */
    private static final String SESSION_ID = UUID.randomUUID().toString();

    private final String codeId;
    private final AdType adType;
    private final boolean realTime;
    private final String requestId = UUID.randomUUID().toString();
    private final String networkType = IdDispatcher.getNetworkType();
    private final Map<String, Object> extraParams = new HashMap<>();
    private JSONObject response;

    public AdRequest2(String codeId, AdType adType, boolean realTime) {
        this.codeId = codeId;
        this.adType = adType;
        this.realTime = realTime;
    }

    public String getCodeId() {
        return codeId;
    }

    public AdType getAdType() {
        return adType;
    }

    public boolean isRealTime() {
        return realTime;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getSessionId() {
        return SESSION_ID;
    }

    public String getNetworkType() {
        return networkType;
    }

    public Map<String, Object> getExtraParams() {
        return extraParams;
    }

    public void setResponse(JSONObject response) {
        this.response = response;
    }

    public JSONObject getResponse() {
        return response;
    }
}
