/*
 * Told whether the soft keyboard has just been shown or hidden.
 */
package com.pelnefen.app.engine.interfaces;

public interface KeyboardListener {

    void onKeyboardToggled(boolean shown);

}
