package com.galrenex.leto.game.base.api.be.bean;

/**
 * Ad tracking events, with the event codes the ad tracking takes.
 */
public enum AdReportEvent {
    LETO_AD_LOADED(1);

    private final int value;

    AdReportEvent(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
