/*
 * Receives a modal dialog's result as a single key and value pair.
 */
package com.pelnefen.app.engine.interfaces;

public interface ModalCallback {
    void onModalResult(String key, String value);
}
