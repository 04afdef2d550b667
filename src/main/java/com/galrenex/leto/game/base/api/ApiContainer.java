package com.galrenex.leto.game.base.api;

import android.content.Context;
import android.view.ViewGroup;

import com.galrenex.leto.game.base.LetoAdApi;
import com.galrenex.leto.game.base.api.adext.FeedAd;
import com.galrenex.leto.game.base.api.adext.FeedAdView;
import com.galrenex.leto.game.base.config.AppConfig;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The ad calls of native screens (outside a game's JS): a rewarded video, and feed ads kept by id.
 * Results come through IApiResultListener; a feed ad's listener is the context that asked for it.
 */
public class ApiContainer {
    public enum ApiName {
        SHOW_VIDEO,
        LOAD_FEED_AD
    }

    public interface IApiResultListener {
        void onApiSuccess(ApiName apiName, Object result);

        void onApiFailed(ApiName apiName, Object error, boolean isUserCancel);
    }

    private final LetoAdApi _adApi;
    private final Map<Integer, FeedAd> _feedAds = new HashMap<>();
    private int _nextFeedId = 1;
    private LetoAdApi.RewardedVideo _video;

    public ApiContainer(Context context) {
        this(context, null, null);
    }

    /** the ads of a game container (its config and ad layer); the ads show full screen or in their own views */
    public ApiContainer(Context context, AppConfig appConfig, ViewGroup adContainer) {
        _adApi = new LetoAdApi(context);
    }

    /**
     * Shows a rewarded video: success once it closes played to the end; failure with isUserCancel when
     * it was closed before, without when it could not be shown.
     */
    public void showVideo(final IApiResultListener listener) {
        if (_video != null) {
            _video.destroy();
        }
        final LetoAdApi.RewardedVideo video = _adApi.createRewardedVideoAd();
        _video = video;
        video.onClose(event -> {
            if (event.optBoolean("isEnded", false)) {
                listener.onApiSuccess(ApiName.SHOW_VIDEO, event);
            } else {
                listener.onApiFailed(ApiName.SHOW_VIDEO, event, true);
            }
        });
        video.onError(event -> listener.onApiFailed(ApiName.SHOW_VIDEO, event, false));
        video.show();
    }

    /**
     * Loads a feed ad; the context, if it listens, hears LOAD_FEED_AD with the new ad's id (see getFeedAd).
     */
    public void loadFeedAd(Context context) {
        final IApiResultListener listener = context instanceof IApiResultListener ? (IApiResultListener) context : null;
        final int id = _nextFeedId++;
        FeedAdView view = new FeedAdView(context);
        LetoAdApi.FeedAd ad = _adApi.createFeedAd(new JSONObject(), view, event -> {
            if (listener != null) {
                listener.onApiSuccess(ApiName.LOAD_FEED_AD, id);
            }
        });
        ad.onError(event -> {
            destroyFeedAd(context, id);
            if (listener != null) {
                listener.onApiFailed(ApiName.LOAD_FEED_AD, event, false);
            }
        });
        _feedAds.put(id, new FeedAd(id, view, ad));
        ad.show(view);
    }

    public FeedAd getFeedAd(int feedId) {
        return _feedAds.get(feedId);
    }

    public void destroyFeedAd(Context context, int feedId) {
        FeedAd ad = _feedAds.remove(feedId);
        if (ad != null) {
            ad.destroy();
        }
    }

    public void destroy() {
        for (FeedAd ad : _feedAds.values()) {
            ad.destroy();
        }
        _feedAds.clear();
        if (_video != null) {
            _video.destroy();
            _video = null;
        }
    }
}
