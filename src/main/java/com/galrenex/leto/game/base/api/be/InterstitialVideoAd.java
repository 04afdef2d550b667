package com.galrenex.leto.game.base.api.be;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import com.galrenex.leto.game.base.be.AdConst;
import com.galrenex.leto.game.base.be.AdManager;
import com.galrenex.leto.game.base.be.BaseAd;
import com.galrenex.leto.game.base.be.IVideoAdListener;
import com.galrenex.leto.game.base.be.bean.AdConfig;
import com.galrenex.leto.game.base.config.AppConfig;
import com.galrenex.leto.game.base.sdk.LetoAdInfo;

/**
 * An interstitial video of a game (the backend of createInterstitialAd): it loads the platform's
 * interstitial-video form, or else its full video, reports the load (AdLoadedReportTask /
 * LoadedReportTask) and shows the ad when it was asked to show.
 */
public class InterstitialVideoAd {
    final Context _ctx;
    final AppConfig _appConfig;
    private final IVideoAdListener _client;
    private final Handler _handler = new Handler(Looper.getMainLooper());
    private BaseAd _ad;
    private int _adType = AdConst.AD_TYPE_INTERSTITIAL_VIDEO;
    private LetoAdInfo _loadedInfo;
    private boolean _showRequested;

    public InterstitialVideoAd(Context ctx, AppConfig appConfig, IVideoAdListener client) {
        _ctx = ctx;
        _appConfig = appConfig;
        _client = client;
    }

    public void load() {
        if (AdManager.getInstance() == null) {
            AdManager.init(_ctx);
        }
        AdManager manager = AdManager.getInstance();
        AdConfig config = manager.getActiveAdConfig(AdConst.AD_TYPE_INTERSTITIAL_VIDEO);
        if (config != null) {
            _adType = AdConst.AD_TYPE_INTERSTITIAL_VIDEO;
            _ad = manager.createAd(_ctx, config, _adType, null, Configuration.ORIENTATION_PORTRAIT, new LoadListener(this, config));
        } else if ((config = manager.getActiveAdConfig(AdConst.AD_TYPE_FULL_VIDEO)) != null) {
            _adType = AdConst.AD_TYPE_FULL_VIDEO;
            _ad = manager.createAd(_ctx, config, _adType, null, Configuration.ORIENTATION_PORTRAIT, new TypedLoadListener(this, config, _adType));
        }
        if (_ad == null) {
            if (_client != null) {
                _client.onFailed(null, "no ad configured");
            }
            return;
        }
        if (!_ad.isFailed()) {
            _ad.load();
        }
    }

    /** Shows the ad now if it is loaded, else as soon as it loads. */
    public void show() {
        _showRequested = true;
        if (_ad == null) {
            load();
        } else {
            showIfNeeded();
        }
    }

    public void destroy() {
        if (_ad != null) {
            _ad.destroy();
            _ad = null;
        }
    }

    LetoAdInfo getLetoAdInfoFromAdConfig(AdConfig config) {
        LetoAdInfo info = _ad != null ? _ad.getAdInfo() : new LetoAdInfo();
        if (config != null && info.getAdPlatform() == null) {
            info.setAdPlatform(config.getPlatform());
            info.setAdPlatformId(config.id);
            info.setAdAppId(config.getApp_id());
        }
        return info;
    }

    void notifyAdLoaded(LetoAdInfo info) {
        _loadedInfo = info;
        if (_client != null) {
            _client.onAdLoaded(info, 1);
        }
    }

    int getAdType() {
        return _adType;
    }

    void showIfNeeded() {
        if (_showRequested && _loadedInfo != null && _ad != null) {
            _showRequested = false;
            _loadedInfo = null;
            _ad.show();
        }
    }

    /** Hears the adapter: a load goes through the report task, the rest straight to the client. */
    abstract static class Forwarder implements IVideoAdListener {
        final InterstitialVideoAd videoAd;
        final AdConfig config;

        Forwarder(InterstitialVideoAd videoAd, AdConfig config) {
            this.videoAd = videoAd;
            this.config = config;
        }

        abstract Runnable reportTask();

        @Override
        public void onAdLoaded(LetoAdInfo info, int count) {
            videoAd._handler.post(reportTask());
        }

        @Override
        public void onPresent(LetoAdInfo info) {
            if (videoAd._client != null) videoAd._client.onPresent(info);
        }

        @Override
        public void onClick(LetoAdInfo info) {
            if (videoAd._client != null) videoAd._client.onClick(info);
        }

        @Override
        public void onDismissed(LetoAdInfo info) {
            if (videoAd._client != null) videoAd._client.onDismissed(info);
        }

        @Override
        public void onFailed(LetoAdInfo info, String msg) {
            if (videoAd._client != null) videoAd._client.onFailed(info, msg);
        }

        @Override
        public void onStimulateSuccess(LetoAdInfo info) {
            if (videoAd._client != null) videoAd._client.onStimulateSuccess(info);
        }

        @Override
        public void onVideoStart(LetoAdInfo info) {
            if (videoAd._client != null) videoAd._client.onVideoStart(info);
        }

        @Override
        public void onVideoComplete(LetoAdInfo info) {
            if (videoAd._client != null) videoAd._client.onVideoComplete(info);
        }

        @Override
        public void onVideoSkip(LetoAdInfo info) {
            if (videoAd._client != null) videoAd._client.onVideoSkip(info);
        }
    }

    /** The listener of the interstitial-video form. */
    static class LoadListener extends Forwarder {
        LoadListener(InterstitialVideoAd videoAd, AdConfig config) {
            super(videoAd, config);
        }

        @Override
        Runnable reportTask() {
            return new AdLoadedReportTask(this);
        }
    }

    /** The listener of a fallback form (adType), reported under that form. */
    static class TypedLoadListener extends Forwarder {
        final int adType;

        TypedLoadListener(InterstitialVideoAd videoAd, AdConfig config, int adType) {
            super(videoAd, config);
            this.adType = adType;
        }

        @Override
        Runnable reportTask() {
            return new LoadedReportTask(this);
        }
    }
}
