/*
 * Lets a component switch full-screen mode and orientation, returning a boolean result.
 */
package com.pelnefen.app.engine.interfaces;

public interface FullScreenable {

    boolean switchFullScreen(boolean fullScreen, boolean landscape);

}
