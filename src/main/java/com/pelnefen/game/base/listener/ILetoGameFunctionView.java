package com.pelnefen.game.base.listener;

import android.graphics.Rect;

import com.galrenex.leto.game.base.config.AppConfig;

/**
 * The function buttons (capsule) shown over a running game.
 */
public interface ILetoGameFunctionView {
    /** The game the buttons are for; the view refreshes its state from it. */
    void setAppConfig(AppConfig appConfig);

    void setFunctionListener(ILetoGameFunctionListener listener);

    /** Where the buttons are on the screen (the game keeps its own controls clear of it). */
    Rect getLocationRectOnScreen();

    /** Acts as a tap on the close button. */
    void performClose();
}
