package com.pelnefen.app.engine.utils;

import android.content.res.Resources;
import android.graphics.Color;

import org.json.JSONArray;

/**
 * Argument checks and the unit conversion of canvas arguments: the page gives lengths in CSS
 * pixels, the native canvas draws in device pixels, so lengths are scaled by the screen density.
 */
public class Checks {

    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }

    private static float density() {
        return Resources.getSystem().getDisplayMetrics().density;
    }

    /** A CSS-pixel length converted to device pixels. */
    public static float toFloat(float value) {
        return value * density();
    }

    /** Entry i of the arguments as a length in device pixels; 0 when absent or not a number. */
    public static float getFloat(JSONArray args, int i) {
        return toFloat((float) args.optDouble(i, 0));
    }

    /** Entry i of the arguments as a length in device pixels, rounded. */
    public static int getInt(JSONArray args, int i) {
        return Math.round(getFloat(args, i));
    }

    /** A colour given as [r, g, b, a], each 0..255. */
    public static int getColor(JSONArray rgba) {
        return Color.argb(rgba.optInt(3, 255), rgba.optInt(0), rgba.optInt(1), rgba.optInt(2));
    }
}
