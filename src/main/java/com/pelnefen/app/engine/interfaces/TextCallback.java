/*
 * Receives a piece of text as the result, or a cancel notice instead.
 */
package com.pelnefen.app.engine.interfaces;

public interface TextCallback {
    void onText(String text);
    void onCancel();
}
