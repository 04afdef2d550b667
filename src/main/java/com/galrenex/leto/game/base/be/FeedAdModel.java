package com.galrenex.leto.game.base.be;

import android.graphics.Bitmap;

/**
 * The platform-neutral content of a self-rendered feed ad.
 */
public interface FeedAdModel {
    String getTitle();

    String getDescription();

    String getImageUrl();

    int getInteractionType();

    String getButtonText();

    int getAppScore();

    int getAppSize();

    int getAppCommentNum();

    Bitmap getAdLogo();

    String getVideoUrl();
}
