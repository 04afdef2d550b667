package com.galrenex.leto.game.base;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.galrenex.leto.game.base.api.be.AdDotManager;
import com.galrenex.leto.game.base.api.be.bean.AdReportEvent;
import com.galrenex.leto.game.base.be.AdConst;
import com.galrenex.leto.game.base.be.AdManager;
import com.galrenex.leto.game.base.be.BaseAd;
import com.galrenex.leto.game.base.be.BaseFeedAd;
import com.galrenex.leto.game.base.be.IVideoAdListener;
import com.galrenex.leto.game.base.be.bean.AdConfig;
import com.galrenex.leto.game.base.sdk.LetoAdInfo;
import com.galrenex.leto.game.base.trace.LetoTrace;
import com.galrenex.leto.game.base.utils.BaseAppUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad API of the native screens (reward screens): rewarded video, interstitial, banner and feed ads
 * in the style of the mini-game JS ad API. Each ad comes from AdManager (the first configured platform
 * with an adapter for the form); its events reach the callbacks registered with onLoad/onShow/onError/onClose
 * as JSON ({"errCode","errMsg"} for errors, {"isEnded"} when a video closes).
 */
public class LetoAdApi {
    private static final String TAG = "LetoAdApi";

    public interface ILetoAdApiCallback {
        void onApiEvent(JSONObject event);
    }

    private final Context mContext;
    private int mScene;

    public LetoAdApi(Context context) {
        mContext = context;
        if (AdManager.getInstance() == null) {
            AdManager.init(context);
        }
    }

    /** The screen the ads are shown on (a CoinDialogScene ordinal), passed on with the ad reports. */
    public void setScene(int scene) {
        mScene = scene;
    }

    public int getScene() {
        return mScene;
    }

    public RewardedVideo createRewardedVideoAd() {
        return new RewardedVideo(this);
    }

    public InterstitialAd createInterstitialAd() {
        return new InterstitialAd(this);
    }

    public BannerAd createBannerAd(ViewGroup container) {
        return new BannerAd(this, container);
    }

    /** A feed ad shown in the container; params as the JS API's ({"style":{..}}), onLoad fires loadCallback too. */
    public FeedAd createFeedAd(JSONObject params, ViewGroup container, ILetoAdApiCallback loadCallback) {
        FeedAd ad = new FeedAd(this, params, container);
        if (loadCallback != null) {
            ad.onLoad(loadCallback);
        }
        return ad;
    }

    /** One ad: loads through its adapter, shows when asked, and turns the adapter's events into API events. */
    abstract static class Ad implements IVideoAdListener {
        final LetoAdApi api;
        final int adType;
        final Handler handler = new Handler(Looper.getMainLooper());
        final List<ILetoAdApiCallback> loadCbs = new ArrayList<>(), showCbs = new ArrayList<>(),
                errorCbs = new ArrayList<>(), closeCbs = new ArrayList<>();
        ViewGroup container;
        BaseAd ad;
        boolean loaded, showWhenLoaded, rewarded, destroyed;

        Ad(LetoAdApi api, int adType, ViewGroup container) {
            this.api = api;
            this.adType = adType;
            this.container = container;
        }

        public void onLoad(ILetoAdApiCallback cb) {
            loadCbs.add(cb);
        }

        public void onError(ILetoAdApiCallback cb) {
            errorCbs.add(cb);
        }

        /** Asks for the ad; false (and an error event) when no platform serves this form. */
        boolean load() {
            AdManager manager = AdManager.getInstance();
            AdConfig config = manager == null ? null : manager.getActiveAdConfig(adType);
            ad = config == null ? null : manager.createAd(api.mContext, config, adType, container, Configuration.ORIENTATION_PORTRAIT, this);
            if (ad == null) {
                fireLater(errorCbs, error(1001, "no ad configured"));
                return false;
            }
            if (!ad.isFailed()) {
                ad.load();
            }
            return true;
        }

        /** Shows the loaded ad, or loads it and shows it as soon as it is there. */
        void showOrLoad() {
            if (destroyed) {
                return;
            }
            if (ad != null && loaded) {
                loaded = false;
                ad.show();
            } else {
                showWhenLoaded = true;
                if (ad == null) {
                    load();
                }
            }
        }

        public void destroy() {
            destroyed = true;
            if (ad != null) {
                ad.destroy();
                ad = null;
            }
        }

        void fire(List<ILetoAdApiCallback> cbs, JSONObject event) {
            if (destroyed && cbs != closeCbs) {
                return;
            }
            for (ILetoAdApiCallback cb : new ArrayList<>(cbs)) {
                cb.onApiEvent(event);
            }
        }

        void fireLater(final List<ILetoAdApiCallback> cbs, final JSONObject event) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    fire(cbs, event);
                }
            });
        }

        static JSONObject error(int code, String msg) {
            JSONObject o = new JSONObject();
            try {
                o.put("errCode", code);
                o.put("errMsg", msg == null ? "" : msg);
            } catch (JSONException ignored) {
            }
            return o;
        }

        @Override
        public void onAdLoaded(LetoAdInfo info, int count) {
            loaded = true;
            AdDotManager.reportAdTrace(api.mContext, info, AdReportEvent.LETO_AD_LOADED.getValue(), adType,
                    BaseAppUtil.getChannelID(api.mContext));
            fire(loadCbs, new JSONObject());
            if (showWhenLoaded && ad != null && !destroyed) {
                showWhenLoaded = false;
                loaded = false;
                ad.show();
            }
        }

        @Override
        public void onPresent(LetoAdInfo info) {
            fire(showCbs, new JSONObject());
        }

        @Override
        public void onClick(LetoAdInfo info) {
            LetoTrace.d(TAG, "ad clicked: " + adType);
        }

        @Override
        public void onDismissed(LetoAdInfo info) {
            JSONObject o = new JSONObject();
            try {
                o.put("isEnded", rewarded || (info != null && info.isVideoPlayEnd()));
            } catch (JSONException ignored) {
            }
            fire(closeCbs, o);
        }

        @Override
        public void onFailed(LetoAdInfo info, String msg) {
            showWhenLoaded = false;
            loaded = false;
            fire(errorCbs, error(1002, msg));
        }

        @Override
        public void onStimulateSuccess(LetoAdInfo info) {
            rewarded = true;
        }

        @Override
        public void onVideoStart(LetoAdInfo info) {
        }

        @Override
        public void onVideoComplete(LetoAdInfo info) {
            rewarded = true;
        }

        @Override
        public void onVideoSkip(LetoAdInfo info) {
        }
    }

    public static class RewardedVideo extends Ad {
        RewardedVideo(LetoAdApi api) {
            super(api, AdConst.AD_TYPE_VIDEO, null);
        }

        /** Called when the video closes; {"isEnded": true} when it played to the end (the reward is due). */
        public void onClose(ILetoAdApiCallback cb) {
            closeCbs.add(cb);
        }

        public void show() {
            rewarded = false;
            showOrLoad();
        }
    }

    public static class InterstitialAd extends Ad {
        InterstitialAd(LetoAdApi api) {
            super(api, AdConst.AD_TYPE_INTERSTITIAL, null);
        }

        public void onClose(ILetoAdApiCallback cb) {
            closeCbs.add(cb);
        }

        public void show() {
            showOrLoad();
        }
    }

    public static class BannerAd extends Ad {
        BannerAd(LetoAdApi api, ViewGroup container) {
            super(api, AdConst.AD_TYPE_BANNER, container);
        }

        public void onShow(ILetoAdApiCallback cb) {
            showCbs.add(cb);
        }

        /** A banner shows itself in its container once loaded. */
        public void show() {
            if (ad == null && !destroyed) {
                load();
            }
        }
    }

    public static class FeedAd extends Ad {
        final JSONObject params;

        FeedAd(LetoAdApi api, JSONObject params, ViewGroup container) {
            super(api, AdConst.AD_TYPE_FEED, container);
            this.params = params;
        }

        public void onShow(ILetoAdApiCallback cb) {
            showCbs.add(cb);
        }

        /** Loads the feed ad and puts its view in the container (this one, or the one given at creation when null). */
        public void show(ViewGroup target) {
            if (target != null) {
                container = target;
            }
            if (ad == null && !destroyed) {
                load();
            }
        }

        @Override
        public void onAdLoaded(LetoAdInfo info, int count) {
            super.onAdLoaded(info, count);
            View view = ad instanceof BaseFeedAd ? ((BaseFeedAd) ad).getNativeView() : null;
            if (view != null && container != null && view.getParent() == null && !destroyed) {
                container.removeAllViews();
                container.addView(view);
            }
        }
    }
}
