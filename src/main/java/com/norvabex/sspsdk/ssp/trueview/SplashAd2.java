/*
 * Shows one splash ad and runs its countdown. load binds an AdInfo2 to a new SplashAdView and adds
 * an ImpressionView inside it. The first impression starts a one-second countdown on a main-looper
 * Handler, reports the impression, stores a value in LocalStorage, notifies the listener and can
 * trigger a pre-request whose result is prefetched. Window focus pauses or resumes both the video
 * and the countdown. A close click skips the ad and any other click runs the click action; both
 * stop the timer. Status codes are forwarded to a SplashCallback.
 */
package com.norvabex.sspsdk.ssp.trueview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.norvabex.sspsdk.IQySplash;
import com.norvabex.sspsdk.QyAdSlot;
import com.norvabex.sspsdk.constant.AdEvent;
import com.norvabex.sspsdk.constant.ClickArea;
import com.norvabex.sspsdk.constant.ReportKey;
import com.norvabex.sspsdk.component.media.CacheManager;
import com.norvabex.sspsdk.component.media.PreloadedAd;
import com.norvabex.sspsdk.storage.LocalStorage;
import com.norvabex.sspsdk.util.AppContext;
import com.norvabex.sspsdk.util.Logger;
import com.norvabex.sspsdk.util.StringUtils2;
import com.norvabex.sspsdk.util.ViewUtils;
import com.norvabex.sspsdk.ssp.binder.ClickActionHandler;
import com.norvabex.sspsdk.ssp.model.AdInfo2;
import com.norvabex.sspsdk.ssp.tracking.AdEventReporter;
import com.norvabex.sspsdk.ssp.provider.AdProvider2;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

final class SplashAd2 implements IQySplash, BannerEventListener {
    private Context context;

    /**
     * Replaced by the ad's display duration in load; each countdown tick subtracts 1000 from it.
     */
    private int remainingMillis = 5000;

    private IAdInteractionListener adListener;

    /**
     * The countdown only counts down after this is set; before that, ticks reschedule without
     * changing remainingMillis.
     */
    private AtomicBoolean impressed = new AtomicBoolean(false);

    // 0: countdown stopped, 1: countdown running, -1: finished
    private AtomicInteger timerState = new AtomicInteger(0);

    private AdInfo2 adItem = null;

    private SplashAdView splashView = null;

    private SplashCallback callback;

    private QyAdSlot adSlot = null;

    private boolean skippable = true;

    /**
     * Each message 1 is one tick. With 3000 ms, the ticks show 2, 1 and 0, and the third tick,
     * having reached 0, calls onAdTimeOver and cancels further ticks.
     */
    private Handler timerHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (impressed.get() && splashView != null) {
                remainingMillis = remainingMillis - 1000;
                splashView.updateCountdown(remainingMillis / 1000);
            }
            if (remainingMillis > 0) {
                // repeat
                timerHandler.removeMessages(1);
                timerHandler.sendEmptyMessageDelayed(1, 1000);
            } else {
                timerHandler.removeCallbacksAndMessages(null);
                if (adListener != null) {
                    adListener.onAdTimeOver();
                }
            }
        }
    };

    SplashAd2(Context context, QyAdSlot slot) {
        this.context = context;
        this.adSlot = slot;
    }

    void setCallback(SplashCallback callback) {
        this.callback = callback;
    }

    /**
     * Binds the ad to a new splash view and starts impression tracking.
     */
    void load(AdInfo2 adInfo) {
        // An empty creative URL reports state 0 to the callback instead of building a view.
        if (StringUtils2.isEmpty(adInfo.getCreativeUrl())) {
            Logger.log("ssp_splash", "creative url is empty.");
            onEvent(0);
            return;
        }
        this.adItem = adInfo;
        this.remainingMillis = adInfo.getDisplayDuration();
        splashView = new SplashAdView(context);
        JSONObject extensions = adInfo.getExtraJson();
        // A missing "isSkippable" key leaves the ad skippable.
        skippable = extensions.optBoolean("isSkippable", true);
        splashView.bindAd(adInfo, skippable, adSlot);
        splashView.setListener(this);
        ImpressionInfo.Builder builder = new ImpressionInfo.Builder();
        builder.view = splashView;
        ImpressionInfo impressionInfo = builder.build();
        ImpressionView impressionView = new ImpressionView(context, impressionInfo);
        splashView.addView(impressionView);
        impressionView.setListener(new ImpressionView.ImpressionListener() {
            @Override
            public void onImpression(ImpressionInfo impressionInfo) {
                impressed.set(true);
                // The countdown starts only from the stopped state, so a repeated impression or a
                // finished countdown (-1) never queues another tick chain.
                if (timerState.get() == 0) {
                    timerState.set(1);
                    splashView.updateCountdown(remainingMillis / 1000);
                    timerHandler.sendEmptyMessageDelayed(1, 1000);
                }

                Map<ReportKey, Object> reportMap = new HashMap<>(1);
                reportMap.put(ReportKey.KEY_VIEW_COORDINATE, impressionInfo.coordinate);
                reportMap.put(ReportKey.KEY_AD_VIEW_RECT, impressionInfo.getSize());
                reportMap.put(ReportKey.KEY_TOKEN_VIEW_COORDINATE, ViewUtils.getViewBounds(splashView));
                // Delay between the impression time recorded by ImpressionInfo and the moment the
                // report is built.
                reportMap.put(ReportKey.KEY_IMPRESSION_INTERVAL_TIME, ViewUtils.nowMillis() - impressionInfo.impressionTime);

                AdEventReporter.getInstance().report(adInfo, AdEvent.AD_EVENT_IMPRESION, reportMap);

                // Stores the ad's report value as a string under the key "csalio".
                LocalStorage.getInstance(AppContext.getContext()).put("csalio", String.valueOf(adInfo.getReportValue()));
                if (adListener != null) {
                    adListener.onAdShow();
                }
                // The pre-request result is cast to PreloadedAd and handed to CacheManager for
                // prefetching.
                if ((adSlot != null) && adSlot.isSupportPreRequest()) {
                    AdProvider2.preRequest(adSlot, new ResultCallback() {
                        @Override
                        public void onResult(Object result) {
                            PreloadedAd ad = (PreloadedAd) result;
                            CacheManager.getInstance().prefetch(ad);
                        }
                    });
                }
            }

            @Override
            public void onFocusChanged(boolean windowFocused) {
                // Losing focus cancels pending ticks but keeps remainingMillis, so regaining focus
                // resumes the countdown where it stopped. In state -1 neither branch touches the
                // timer.
                if (windowFocused) {
                    splashView.play();
                    if (timerState.get() == 0) {
                        timerState.set(1);
                        timerHandler.sendEmptyMessageDelayed(1, 1000);
                    }
                } else {
                    splashView.pause();
                    if (timerState.get() == 1) {
                        timerState.set(0);
                        timerHandler.removeCallbacksAndMessages(null);
                    }
                }
            }

            @Override
            public void onAttached() {
                splashView.play();
            }

            @Override
            public void onDetached() {
                // Cancels ticks before releasing the view so that no later tick updates a released
                // view.
                timerHandler.removeCallbacksAndMessages(null);
                splashView.release();
                splashView.removeAllViews();
            }
        });
        impressionView.enableImpression();
    }

    @Override
    public View getSplashView() {
        return splashView;
    }

    @Override
    public void setSplashInteractionListener(IAdInteractionListener listener) {
        this.adListener = listener;
    }

    /**
     * Forwards every status unchanged to the SplashCallback, if one is set.
     */
    @Override
    public void onEvent(int status) {
        if (callback != null) {
            callback.onStateChanged(this, status);
        }
    }

    @Override
    public void onClick(ClickBean clickInfo) {
        ClickArea clickArea = clickInfo.getClickArea();
        if (ClickArea.CLOSE.equals(clickArea)) {
            // A close on a non-skippable ad is ignored while countdown time remains.
            if (!skippable && remainingMillis > 0) {
                return;
            }

            // State -1 stops focus changes from restarting the countdown after a skip.
            timerState.set(-1);
            timerHandler.removeCallbacksAndMessages(null);
            if (adListener != null) {
                adListener.onAdSkip();
            }

            AdEventReporter.getInstance().report(adItem, AdEvent.AD_EVENT_CLICK, ViewUtils.buildClickParams(clickInfo, splashView));
        } else {
            AdEventReporter.getInstance().report(adItem, AdEvent.AD_EVENT_CLICK, ViewUtils.buildClickParams(clickInfo, splashView));
            int result = ClickActionHandler.handleClick(context, adItem, clickInfo);
            // A result of -1 leaves the countdown running and makes no listener call, although the
            // click is already reported.
            if (result == -1) {
                return;
            }
            if (result == 4) {
                AdEventReporter.getInstance().report(adItem, AdEvent.AD_EVENT_DEEPLINK, null);
            }
            timerState.set(-1);
            timerHandler.removeCallbacksAndMessages(null);
            if (adListener != null) {
                adListener.onAdClick();
            }
        }
    }

    public interface SplashCallback {
        void onStateChanged(SplashAd2 splashAd, int state);
    }

}
