/*
 * Carries a request URL and a mutable header map of name to value, which goes with the request to
 * its callbacks.
 */
package com.pelnefen.app.engine.network.a;

import java.util.HashMap;
import java.util.Map;

public class RequestInfo {

    
    private final String url;
    private final HashMap<String, String> headers;

    public RequestInfo(String url) {
        this.headers = new HashMap<>();
        this.url = url;
    }

    
    public String getHeader(String key) {
        return this.headers.get(key);
    }

    
    /**
     * Returns the live map, so entries added through it also show up in getHeader.
     */
    public Map<String, String> getHeaders() {
        return this.headers;
    }
    
    public void setFollowRedirects(boolean enable) {
        
    }

    
    public void putHeader(String key, String value) {
        this.headers.put(key, value);
    }
}
