package com.norvabex.sspsdk.ssp.tracking;

/**
 * Tracking events of an ad; key is the event's name in the ad's "trackings" object.
 */
public enum TrackingType {
    TRACKING_IMPRESSION("impression"),
    TRACKING_START("start"),
    TRACKING_1Q("firstQuartile"),
    TRACKING_MID("midpoint"),
    TRACKING_3Q("thirdQuartile"),
    TRACKING_COMPLETE("complete"),
    TRACKING_CLICK("click"),
    TRACKING_CLOSE("close"),
    TRACKING_CONVERSION("conversion"),
    TRACKING_TRUEVIEW("trueView"),
    TRACKING_DOWNLOAD("download"),
    TRACKING_DOWNLOADED("downloaded"),
    TRACKING_INSTALLES("installed");

    public final String key;

    TrackingType(String key) {
        this.key = key;
    }
}
