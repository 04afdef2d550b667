/*
 * Receives the outcome of an action sheet: the chosen item's index, or a cancel.
 */
package com.pelnefen.app.engine.interfaces;

public interface ActionSheetCallback {
    void onItemSelected(int index);
    void onCancel();
}
