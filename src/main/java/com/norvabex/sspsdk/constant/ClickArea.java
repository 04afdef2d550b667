package com.norvabex.sspsdk.constant;

/**
 * Part of an ad view that was clicked. Value 0 (the player surface) is no ad click. Clicks on the
 * ad's button or picture, in the ad or on its end layer, are click-tracked; those in the ad itself
 * are inner clicks.
 */
public enum ClickArea {
    BUTTON(1), GRAPHIC(2), CLOSE(3), NEGATIVE(4), CLICK_AREA_PLAYER(0), LAYER_BUTTON(5), LAYER_GRAPHIC(6);

    private final int value;

    ClickArea(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public boolean isClickTracking() {
        return this == BUTTON || this == GRAPHIC || this == LAYER_BUTTON || this == LAYER_GRAPHIC;
    }

    /** Clicks that count only in the statistics; every tracked area is click-tracked instead. */
    public boolean isStatClick() {
        return false;
    }

    public boolean isInnerArea() {
        return this == BUTTON || this == GRAPHIC;
    }
}
