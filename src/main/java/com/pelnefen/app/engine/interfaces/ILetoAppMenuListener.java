/*
 * Handles the menu's more and close buttons; the close handler returns a boolean result.
 */
package com.pelnefen.app.engine.interfaces;

public interface ILetoAppMenuListener {

    void onLetoAppMenuMoreClicked();

    boolean onLetoAppMenuCloseClicked();

}
