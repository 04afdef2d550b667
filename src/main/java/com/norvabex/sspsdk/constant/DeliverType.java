package com.norvabex.sspsdk.constant;

/**
 * How an ad is delivered; a skippable pre-roll adds its length to the slot and ends the roll's
 * play time at its skip point.
 */
public enum DeliverType {
    DELIVER_SKIPPABLE_PRE_ROLL, DELIVER_UNSUPPORTED;

    /** The ad JSON's "deliverType": 1 is a skippable pre-roll, anything else is unsupported. */
    public static DeliverType of(int value) {
        return value == 1 ? DELIVER_SKIPPABLE_PRE_ROLL : DELIVER_UNSUPPORTED;
    }
}
