package com.pelnefen.app.engine.filesystem;

import java.util.Map;

/**
 * The outcome of a file-system call: errMsg "ok" or the failure message, and the result data.
 */
public class FileResult {
    public String errMsg;
    public Map<String, Object> data;

    public FileResult(String errMsg, Map<String, Object> data) {
        this.errMsg = errMsg;
        this.data = data;
    }
}
