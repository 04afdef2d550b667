package com.pelnefen.app.engine.interfaces;

/**
 * The removal of a saved file, or why it failed.
 */
public interface RemoveSavedFileListener {
    void onSuccess();

    void onError(String message);
}
