package com.norvabex.sspsdk.constant;

/** How a reward video's true view is laid out: the video's orientation in the screen's. */
public enum AwardViewStyle {
    QY_AWARDVIEW_PORTRAIT_IN_PORTRAIT, QY_AWARDVIEW_LANDSCAPE_IN_PORTRAIT,
    QY_AWARDVIEW_PORTRAIT_IN_LANDSCAPE, QY_AWARDVIEW_LANDSCAPE_IN_LANDSCAPE
}
