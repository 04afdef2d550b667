package com.pelnefen.app.engine.fs;

import java.util.Map;

/**
 * The outcome of a file operation: status "ok" or the failure message, and the result data.
 */
public class ReturnObject {
    public String status;
    public Map<String, Object> data;

    public ReturnObject(String status, Map<String, Object> data) {
        this.status = status;
        this.data = data;
    }
}
