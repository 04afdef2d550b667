package com.pelnefen.app.hull.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The small spinner of the navigation bar; its colour follows the bar's theme: 0 dark, 1 light.
 */
public class MDProgressView extends ProgressBar {

    public MDProgressView(Context context) {
        super(context);
        setIndeterminate(true);
        setTheme(0);
    }

    public MDProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
        setTheme(0);
    }

    public void setTheme(int theme) {
        setIndeterminateTintList(ColorStateList.valueOf(theme == 1 ? Color.WHITE : Color.BLACK));
    }
}
