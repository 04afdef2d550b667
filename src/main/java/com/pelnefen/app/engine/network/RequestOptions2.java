/*
 * Mutable set of parameters for one request, filled by the caller and read by the task classes. It
 * holds the URL, method, body and headers as strings, plus the response type and timeout. It also
 * holds the app id and page path used for the referer header, and a free-form params map that each
 * result receives unchanged as its extras. NetworkManager writes the request id before the task
 * starts.
 */
package com.pelnefen.app.engine.network;

import java.util.HashMap;
import java.util.Map;

public class RequestOptions2 {
    private String url;
    private String method;
    private String body;
    /**
     * Headers as a JSON object string, e.g. {"Accept":"text/plain"}; each key becomes one request
     * header.
     */
    private String headers;
    /**
     * Only "arraybuffer" changes handling in RequestTask: the body then goes into the result's
     * buffer. Any other value gives a UTF-8 string.
     */
    private String responseType = "text";
    private int requestId;
    private int timeout = 15 * 1000;
    private String appId;
    private String pagePath;
    private Map<String, Object> params = new HashMap<>();
    private boolean followRedirect;
    private boolean useCache;
    private boolean silent;
    private boolean debug;

    public void setUseCache(boolean useCache) {
        this.useCache = useCache;
    }

    public boolean isFollowRedirect() {
        return followRedirect;
    }

    public void setFollowRedirect(boolean followRedirect) {
        this.followRedirect = followRedirect;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        // Zero means the 15 000 ms default: setTimeout(0) stores 15000 and setTimeout(5000) stores
        // 5000. Negative values are kept as given.
        this.timeout = timeout == 0 ? 15 * 1000 : timeout;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public void putParam(String key, Object value) {
        this.params.put(key, value);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getHeaders() {
        return headers;
    }

    public void setHeaders(String headers) {
        this.headers = headers;
    }

    public String getResponseType() {
        return responseType;
    }

    public void setResponseType(String responseType) {
        this.responseType = responseType;
    }

    public int getRequestId() {
        return requestId;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    public void setAppId(String appId) { this.appId = appId; }

    public String getAppId() { return this.appId; }

    public void setPagePath(String pagePath) { this.pagePath = pagePath; }

    public String getPagePath() { return this.pagePath; }
}
