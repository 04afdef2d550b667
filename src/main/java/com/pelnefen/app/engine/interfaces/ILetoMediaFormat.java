package com.pelnefen.app.engine.interfaces;

public interface ILetoMediaFormat {
    int getInteger(String format);

    String getString(String format);

    /**
     * A key describing the MIME type of the MediaFormat of an audio or video
     * media track.
     */
    public static final String KEY_MIME = "mime";
    public static final String KEY_WIDTH = "width";
    public static final String KEY_HEIGHT = "height";

}
