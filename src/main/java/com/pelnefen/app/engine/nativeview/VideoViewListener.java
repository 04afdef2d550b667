/*
 * Setters for a video view's background colour and its border colour, width and radius.
 */
package com.pelnefen.app.engine.nativeview;

public interface VideoViewListener {
    void setBgColor(int color);
    void setBorderColor(int color);
    void setBorderWidth(int width);
    void setBorderRadius(int radius);
}
