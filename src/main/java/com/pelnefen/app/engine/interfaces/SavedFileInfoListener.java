package com.pelnefen.app.engine.interfaces;

/**
 * The size and creation time of a saved file, or why it failed.
 */
public interface SavedFileInfoListener {
    void onSuccess(long size, long createTime);

    void onError(String message);
}
