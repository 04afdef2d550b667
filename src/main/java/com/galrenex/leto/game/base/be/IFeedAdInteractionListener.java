package com.galrenex.leto.game.base.be;

/**
 * Show and click of a self-rendered feed ad.
 */
public interface IFeedAdInteractionListener {
    void onFeedAdShow();

    void onFeedAdClicked();
}
