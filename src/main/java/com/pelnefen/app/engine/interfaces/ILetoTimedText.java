/*
 * Describes a timed text cue by its on-screen bounds and its text.
 */
package com.pelnefen.app.engine.interfaces;

import android.graphics.Rect;

public interface ILetoTimedText {
    Rect getBounds();

    String getText();
}
