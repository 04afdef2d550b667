package com.norvabex.sspsdk.constant;

/**
 * Part of an ad view that was clicked.
 */
public enum ClickArea {
    BUTTON, GRAPHIC, CLOSE, NEGATIVE, CLICK_AREA_PLAYER, LAYER_BUTTON, LAYER_GRAPHIC
}
