/*
 * Told whether opening a document succeeded or failed, with no further detail.
 */
package com.pelnefen.app.engine.interfaces;

public interface DocumentOpenCallback {
    void onOpened();

    void onFail();
}
