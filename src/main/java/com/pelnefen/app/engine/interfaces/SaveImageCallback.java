/*
 * Told whether saving an image succeeded or failed, with no further detail.
 */
package com.pelnefen.app.engine.interfaces;

public interface SaveImageCallback {
    void onSaved();

    void onFail();
}
