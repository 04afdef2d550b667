/*
 * Holds the result of a finished HTTP request: the body stream, status code, content type and
 * header maps. The sender fills these in through the setters, and the response callback reads
 * them.
 */
package com.pelnefen.app.engine.network.a;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

public class HttpResponse {

    
    private InputStream stream;
    private String contentType;
    private int statusCode;
    private Map<String, List<String>> headers;
    private Map<String, List<String>> allHeaders;

    public HttpResponse(InputStream stream) {
        this.stream = stream;
    }

    
    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    
    public int getStatusCode() {
        return this.statusCode;
    }

    
    public Map<String, List<String>> getAllHeaders() {
        return allHeaders;
    }

    
    public void setAllHeaders(Map<String, List<String>> allHeaders) {
        this.allHeaders = allHeaders;
    }

    
    public InputStream getStream() {
        return stream;
    }

    
    public InputStream getErrorStream() {
        return new BytesInputStream("error".getBytes());
    }

    
    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    
    public String getReason() {
        return null;
    }

    
    /**
     * Returns only the first value for the name. The key is lowercased before lookup, so the map
     * must use lowercase names. setHeaders must be called before this, because the map is not
     * created here.
     */
    public String getHeader(String key) {
        if (headers.get(key.toLowerCase()) != null) {
            return headers.get(key.toLowerCase()).get(0);
        }
        return null;
    }

    
    public void setHeaders(Map<String, List<String>> headers) {
        this.headers = headers;
    }
}
