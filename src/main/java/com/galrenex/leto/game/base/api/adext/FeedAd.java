package com.galrenex.leto.game.base.api.adext;

import com.galrenex.leto.game.base.LetoAdApi;

/**
 * A feed ad loaded for a native screen: its id in the ApiContainer, and the view it shows in.
 */
public class FeedAd {
    private final int _adId;
    private final FeedAdView _view;
    private final LetoAdApi.FeedAd _ad;

    public FeedAd(int adId, FeedAdView view, LetoAdApi.FeedAd ad) {
        _adId = adId;
        _view = view;
        _ad = ad;
    }

    public int getAdId() {
        return _adId;
    }

    public FeedAdView getView() {
        return _view;
    }

    public void destroy() {
        _ad.destroy();
        _view.removeFromSuperview();
    }
}
