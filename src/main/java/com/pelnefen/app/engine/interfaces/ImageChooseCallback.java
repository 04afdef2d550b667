/*
 * Receives the file paths of chosen images, or a cancel notice instead.
 */
package com.pelnefen.app.engine.interfaces;

public interface ImageChooseCallback {
    void onImagesChosen(String[] imgPaths);

    void onCancel();
}
