/*
 * Told whether saving a video succeeded or failed, with no further detail.
 */
package com.pelnefen.app.engine.interfaces;

public interface SaveVideoCallback {
    void onSaved();

    void onFail();
}
