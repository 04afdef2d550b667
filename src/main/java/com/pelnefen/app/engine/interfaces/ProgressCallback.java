/*
 * Reports progress as current and total counts, or a failure message.
 */
package com.pelnefen.app.engine.interfaces;

public interface ProgressCallback {
    void onProgress(long current, long total);

    void onFail(String error);
}
