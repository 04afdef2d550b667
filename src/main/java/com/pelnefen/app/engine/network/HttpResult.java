/*
 * Mutable holder for the outcome of one request. The task classes fill it and pass it to their
 * callbacks: status code, headers, a text body or a byte buffer, an error message, the request id
 * and the caller's params.
 */
package com.pelnefen.app.engine.network;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;

public class HttpResult {

    /**
     * RequestTask leaves this as an empty string when the bytes go to the buffer instead.
     * StreamRequestTask never sets it, so it stays null there.
     */
    private String body;
    private ByteBuffer buffer = null;
    private Map<String, List<String>> headers;
    private int statusCode;
    private int requestId;
    private String errorMessage;
    private Map<String, Object> extras = null;

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public ByteBuffer getBuffer() {
        return buffer;
    }

    public void setBuffer(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setExtras(Map<String, Object> extras) {
        this.extras = extras;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setHeaders(Map<String, List<String>> headers) {
        this.headers = headers;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    public int getRequestId() {
        return this.requestId;
    }
}
