package com.norvabex.sspsdk.ssp.tracking;

/**
 * Statistics events of an ad session, sent to the stats URL.
 */
public enum StatEventType {
    AD_START, AD_1Q, AD_MID, AD_3Q, AD_COMPLETE, ST_CLICK, ST_CLOSE, ST_VIDEO_PLAY_DURATION,
    CREATIVE_LOADING, CREATIVE_SUCCESS, CREATIVE_HTTP_ERROR, CREATIVE_HTTP_TIMEOUT,
    /** The SDK's daily active use. */
    ST_SSP_DAU_INFO
}
