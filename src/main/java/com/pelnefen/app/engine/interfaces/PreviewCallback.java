/*
 * Told when an image preview opens and again when it closes.
 */
package com.pelnefen.app.engine.interfaces;

public interface PreviewCallback {
    void onOpened();

    void onClosed();
}
