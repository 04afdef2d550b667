// Stand-in for RxVolley (com.kymjs.rxvolley, not served by any registry): the headers and the body of a request,
// either form fields (put) or one JSON text (putJsonParams).
package com.kymjs.rxvolley.client;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class HttpParams {
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final Map<String, String> urlParams = new LinkedHashMap<>();
    private String jsonParams;
    private String contentType;

    public void put(String key, String value) {
        urlParams.put(key, value);
    }

    public void putHeaders(String key, String value) {
        headers.put(key, value);
    }

    public void putJsonParams(String json) {
        jsonParams = json;
    }

    public String getJsonParams() {
        return jsonParams;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getContentType() {
        return contentType;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public Map<String, String> getParams() {
        return urlParams;
    }

    /** The form fields as an encoded query ("a=1&b=2"). */
    public StringBuilder getUrlParams() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : urlParams.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(encode(e.getKey())).append('=').append(encode(e.getValue()));
        }
        return sb;
    }

    @Override
    public String toString() {
        return getUrlParams().toString();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
