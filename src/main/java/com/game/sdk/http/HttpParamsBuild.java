package com.game.sdk.http;

import com.game.sdk.SdkConstant;
import com.kymjs.rxvolley.client.HttpParams;

import java.util.UUID;

/**
 * The form of an SDK request: the request bean's JSON as "data", the client it comes from, and a fresh auth key
 * for this request, which the answer's callback and the web pay page are handed too.
 */
public class HttpParamsBuild {
    private final HttpParams httpParams = new HttpParams();
    private final String authkey = UUID.randomUUID().toString().replace("-", "");

    public HttpParamsBuild(String json) {
        httpParams.put("client_id", SdkConstant.HS_CLIENTID);
        httpParams.put("data", json);
        httpParams.put("authkey", authkey);
    }

    public HttpParams getHttpParams() {
        return httpParams;
    }

    public String getAuthkey() {
        return authkey;
    }
}
