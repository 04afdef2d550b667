package com.pelnefen.app.engine.interfaces;

/**
 * The size and digest of a file, or why it failed.
 */
public interface FileInfoListener {
    void onSuccess(long size, String digest);

    void onError(String message);
}
