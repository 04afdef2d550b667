package com.pelnefen.sandbox.engine.floating;

import android.graphics.drawable.Drawable;

/**
 * The host's look for the floating views, taken from the engine's AppFloatStyle when the first panel is
 * built (FloatPanelManager); null drawables and 0 colours keep the layouts' own.
 */
public class FloatIconConfig {
    public static Drawable floatIcon;
    public static Drawable floatLeftArrow;
    public static Drawable floatRightArrow;
    public static Drawable muteOnIcon;
    public static Drawable muteOffIcon;
    public static Drawable adFreeOnIcon;
    public static Drawable adFreeOffIcon;
    public static int playButtonBgColor;
    public static int playButtonTextColor;
    public static boolean hideFloatArrowIcon;
}
