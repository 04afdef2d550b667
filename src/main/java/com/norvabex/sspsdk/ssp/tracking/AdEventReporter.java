/*
 * Turns player and UI ad events into tracking pings through AdTrackingDispatcher, stat records
 * through AdSessionManager and feedback through FeedbackReporter. handleAdEvent is the entry
 * point: it merges extra params into the AdInfo2, then checks shouldTrack or shouldReportStat
 * before each send, so AdInfo2 decides whether a repeat event is sent again. reportProgress runs
 * its threshold checks on a single-thread executor and feeds the quartile and true-view events
 * back into handleAdEvent. Impressions, and completions of roll ads, also fire impressions for the
 * response's empty-tracking slices through handleEmptyTracking.
 */
package com.norvabex.sspsdk.ssp.tracking;

import android.util.Log;

import com.norvabex.sspsdk.constant.AdEvent;
import com.norvabex.sspsdk.constant.AdMaterial;
import com.norvabex.sspsdk.constant.AdType;
import com.norvabex.sspsdk.constant.ClickArea;
import com.norvabex.sspsdk.constant.ReportKey;
import com.norvabex.sspsdk.feedback.FeedbackReporter;
import com.norvabex.sspsdk.ssp.model.AdInfo2;
import com.norvabex.sspsdk.ssp.model.AdRequest2;
import com.norvabex.sspsdk.thread.TaskExecutor;
import com.norvabex.sspsdk.util.Logger;
import com.norvabex.sspsdk.util.StringUtils2;

import java.util.List;
import java.util.Map;

/**
 * Handles ad events and reports them as tracking and statistic events.
 */
public final class AdEventReporter {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile AdEventReporter instance = null;

    /**
     * 获取单例 AdEventReporter 实例
     *
     * @return AdEventReporter
     */
    public static AdEventReporter getInstance() {
        // This is the fast path without the lock. The second null check inside the lock stops two
        // racing threads from each creating an instance.
        if (instance != null) {
            return instance;
        }
        synchronized (AdEventReporter.class) {
            if (instance == null) {
                instance = new AdEventReporter();
            }
        }
        return instance;
    }

    private AdEventReporter() {
    }

    public static AdEventReporter init() {
        return getInstance();
    }

    /** An event of a shown ad (see handleAdEvent). */
    public static void report(AdInfo2 adInfo, AdEvent adEvent, Map<ReportKey, Object> params) {
        handleAdEvent(adInfo, adEvent, params);
    }

    public static void reportEvent(AdInfo2 adInfo, AdEvent adEvent, Map<ReportKey, Object> params) {
        handleAdEvent(adInfo, adEvent, params);
    }

    /** A download event of the ad with this identifier (see dispatchDownloadEvent). */
    public static void report(String adId, AdEvent adEvent, Map<ReportKey, Object> params) {
        dispatchDownloadEvent(adId, adEvent, params);
    }

    /** A creative request event (see handleCreativeEvent). */
    public static void report(AdInfo2 adInfo, AdEvent adEvent) {
        handleCreativeEvent(adInfo, adEvent);
    }

    /** Play progress (see reportProgress). */
    public final void report(AdInfo2 adInfo, int progress) {
        reportProgress(adInfo, progress);
    }

    /**
     * dispatch download event.
     *
     * @param adId    the ad's identifier
     * @param adEvent {@link AdEvent}
     * @param params  download extra info
     */
    public static void dispatchDownloadEvent(final String adId, final AdEvent adEvent,
                                             final Map<ReportKey, Object> params) {

        // Maps three download events to their tracking types and ignores all others. The installed
        // case runs on into default, which only breaks.
        switch (adEvent) {
            case AD_EVENT_DOWNLOADED:
                AdTrackingDispatcher.getInstance().sendDownloadTracking(TrackingType.TRACKING_DOWNLOADED, adId, params);
                break;
            case AD_EVENT_DOWNLOAD:
                AdTrackingDispatcher.getInstance().sendDownloadTracking(TrackingType.TRACKING_DOWNLOAD, adId, params);
                break;
            case AD_EVENT_INSTALLED:
                AdTrackingDispatcher.getInstance().sendDownloadTracking(TrackingType.TRACKING_INSTALLES, adId, params);
            default:
                break;
        }
    }

    /**
     * Handle ad events and report to ssp server.
     *
     * @param adInfo  ad metadata
     * @param adEvent {@link AdEvent}
     * @param params  extra report info
     */
    public static void handleAdEvent(final AdInfo2 adInfo, final AdEvent adEvent,
                                      final Map<ReportKey, Object> params) {
        // A null adInfo returns before anything is reported, feedback included.
        if (adInfo == null) {
            return;
        }

        // Params are merged before the switch so every tracking and stat call below sees them.
        if (params != null) {
            adInfo.putReportParams(params);
        }

        switch (adEvent) {
            case AD_EVENT_IMPRESION:
                reportImpression(adInfo);
                break;
            case AD_EVENT_START:
                // Roll ads report their impression at start as well. Whether it is actually sent
                // again is decided by shouldTrack inside reportImpression.
                if (AdType.ROLL.equals(adInfo.getAdType())) {
                    reportImpression(adInfo);
                }
                if (adInfo.shouldTrack(TrackingType.TRACKING_START)) {
                    AdTrackingDispatcher.getInstance().sendTracking(TrackingType.TRACKING_START, adInfo);
                }
                if (adInfo.shouldReportStat(StatEventType.AD_START)) {
                    AdSessionManager.getInstance().recordStat(StatEventType.AD_START, adInfo);
                }
                break;
            case AD_EVENT_TRUEVIEW:
                if (adInfo.shouldTrack(TrackingType.TRACKING_TRUEVIEW)) {
                    // Type 1 marks a true view reached by playback, while the click path below
                    // sets type 2.
                    adInfo.putReportParam(ReportKey.KEY_TRUEVIEW_TYPE, 1);
                    AdTrackingDispatcher.getInstance().sendTracking(TrackingType.TRACKING_TRUEVIEW, adInfo);
                }
                break;
            case AD_EVENT_1Q:
                if (adInfo.shouldTrack(TrackingType.TRACKING_1Q)) {
                    AdTrackingDispatcher.getInstance().sendTracking(TrackingType.TRACKING_1Q, adInfo);
                }
                if (adInfo.shouldReportStat(StatEventType.AD_1Q)) {
                    AdSessionManager.getInstance().recordStat(StatEventType.AD_1Q, adInfo);
                }
                break;
            case AD_EVENT_MID:
                if (adInfo.shouldTrack(TrackingType.TRACKING_MID)) {
                    AdTrackingDispatcher.getInstance().sendTracking(TrackingType.TRACKING_MID, adInfo);
                }
                if (adInfo.shouldReportStat(StatEventType.AD_MID)) {
                    AdSessionManager.getInstance().recordStat(StatEventType.AD_MID, adInfo);
                }
                break;
            case AD_EVENT_3Q:
                if (adInfo.shouldTrack(TrackingType.TRACKING_3Q)) {
                    AdTrackingDispatcher.getInstance().sendTracking(TrackingType.TRACKING_3Q, adInfo);
                }
                if (adInfo.shouldReportStat(StatEventType.AD_3Q)) {
                    AdSessionManager.getInstance().recordStat(StatEventType.AD_3Q, adInfo);
                }
                break;
            case AD_EVENT_STOP:
                // stopped within one second of the end counts as complete
                if (adInfo.getVideoDuration() <= adInfo.getPlayDuration() + 1000) {
                    reportComplete(adInfo);
                }
                if (adInfo.shouldReportStat(StatEventType.ST_VIDEO_PLAY_DURATION)) {
                    AdSessionManager.getInstance().reportStat(StatEventType.ST_VIDEO_PLAY_DURATION, adInfo);
                }
                // Only non-roll ads have their play state reset after a stop.
                if (!AdType.ROLL.equals(adInfo.getAdType())) {
                    adInfo.resetPlayState();
                }
                break;
            case AD_EVENT_COMPLETE:
                reportComplete(adInfo);
                break;
            case AD_EVENT_CLICK:
                final ClickArea clickArea = adInfo.getClickArea();
                // A dropped click only leaves the switch, so the feedback report after it still
                // runs.
                if (clickArea == null || clickArea.getValue() == 0) {
                    break;
                }

                if (AdMaterial.UNKNOWN.equals(adInfo.getAdMaterial())) {
                    break;
                }

                // For example, with the last click at 10000, a click at 10400 is dropped (400 <=
                // 500) but one at 10600 is accepted.
                final long now = System.currentTimeMillis();
                // ignore repeated clicks within 500 ms
                if (now - adInfo.getLastClickTime() <= 500) {
                    break;
                }

                // The timestamp is updated only for accepted clicks, so the window is measured
                // from the last accepted one.
                adInfo.setLastClickTime(now);
                adInfo.onClicked();
                // Only the first matching branch runs: click tracking, then stat click, then close
                // or negative. Splash closes go to stats, and other ad types send close tracking.
                if (clickArea.isClickTracking()) {
                    AdTrackingDispatcher.getInstance().sendTracking(TrackingType.TRACKING_CLICK, adInfo);
                } else if (clickArea.isStatClick()) {
                    AdSessionManager.getInstance().reportStat(StatEventType.ST_CLICK, adInfo);
                } else if (ClickArea.CLOSE.equals(clickArea) || ClickArea.NEGATIVE.equals(clickArea)) {
                    if (AdType.SPLASH.equals(adInfo.getAdType())) {
                        AdSessionManager.getInstance().reportStat(StatEventType.ST_CLOSE, adInfo);
                    } else {
                        AdTrackingDispatcher.getInstance().sendTracking(TrackingType.TRACKING_CLOSE, adInfo);
                    }

                }
                // An inner-area click on an ad whose counter is valid also counts as a type 2 true
                // view.
                if (adInfo.isCounterValid() && clickArea.isInnerArea()) {
                    if (adInfo.shouldTrack(TrackingType.TRACKING_TRUEVIEW)) {
                        adInfo.putReportParam(ReportKey.KEY_TRUEVIEW_TYPE, 2);
                        AdTrackingDispatcher.getInstance().sendTracking(TrackingType.TRACKING_TRUEVIEW, adInfo);
                    }
                }

                break;
            case AD_EVENT_CLOSE:
                if (adInfo.shouldTrack(TrackingType.TRACKING_CLOSE)) {
                    AdTrackingDispatcher.getInstance().sendTracking(TrackingType.TRACKING_CLOSE, adInfo);
                }
                break;
            case AD_EVENT_DEEPLINK:
                if (adInfo.shouldTrack(TrackingType.TRACKING_CONVERSION)) {
                    AdTrackingDispatcher.getInstance().sendTracking(TrackingType.TRACKING_CONVERSION, adInfo);
                }
                break;
            default:
                break;
        }

        // feedback event
        AdRequest2 request = adInfo.getRequest();
        // Runs for every event past the null check, including dropped clicks, and passes the
        // caller's params, which may be null.
        if (request != null) {
            FeedbackReporter.getInstance().report(request.getRequestId(), adInfo.getIdentifier(), adEvent, params);
        }
    }

    /**
     * 上报播放进度
     *
     * @param adInfo   广告数据模型
     * @param progress 当前播放进度
     */
    public final void reportProgress(final AdInfo2 adInfo, final int progress) {
        // Progress is stored on the caller's thread, and the thresholds are checked later on the
        // executor. With duration 20000 and progress 11000, integer division gives thresholds of
        // 5000, 10000 and 15000, so 1Q and MID fire but 3Q does not. Every call re-fires all
        // passed thresholds, and the checks in handleAdEvent decide whether anything is sent.
        adInfo.setProgress(progress);
        TaskExecutor.single().execute(new Runnable() {
            @Override
            public void run() {
                int duration = adInfo.getVideoDuration();
                if (progress > duration / 4) {
                    handleAdEvent(adInfo, AdEvent.AD_EVENT_1Q, null);
                }
                if (progress > duration / 2) {
                    handleAdEvent(adInfo, AdEvent.AD_EVENT_MID, null);
                }
                if (progress > (duration * 3 / 4)) {
                    handleAdEvent(adInfo, AdEvent.AD_EVENT_3Q, null);
                }
                if (progress > adInfo.getTrueViewTime()) {
                    handleAdEvent(adInfo, AdEvent.AD_EVENT_TRUEVIEW, null);
                }
            }
        });
    }


    /**
     * 处理创意请求事件
     *
     * @param adInfo  广告数据模型
     * @param adEvent 广告事件类型
     */
    public static void handleCreativeEvent(final AdInfo2 adInfo, final AdEvent adEvent) {
        // Creative request outcomes become stats only, with no tracking and no feedback report.
        switch (adEvent) {
            case AD_EVENT_FAILURE_HTTP_ERROR:
                //请求出错
                AdSessionManager.getInstance().reportStat(StatEventType.CREATIVE_HTTP_ERROR, adInfo);
                break;
            case AD_EVENT_FAILURE_TIMEOUT:
                //请求超时
                AdSessionManager.getInstance().reportStat(StatEventType.CREATIVE_HTTP_TIMEOUT, adInfo);
                break;
            case AD_EVENT_LOADING:
                //请求数据
                AdSessionManager.getInstance().reportStat(StatEventType.CREATIVE_LOADING, adInfo);
                break;
            case AD_EVENT_SUCCESS:
                //请求成功
                AdSessionManager.getInstance().reportStat(StatEventType.CREATIVE_SUCCESS, adInfo);

                break;
            default:
                break;
        }
    }

    /**
     * event is 0 when called from an impression and 1 from a roll completion. Slices are read from
     * the ad and compared by their first tracking key. A missing first key, a completion of the
     * last-order roll ad, or an inner native reward ad sends every slice. Otherwise a roll ad
     * sends slices whose first key sorts before its own (for example "b" against "a"), and any
     * other ad sends only exact matches. Each send is still gated by the slice's shouldTrack.
     */
    private static void handleEmptyTracking(final AdInfo2 adInfo, int event) {
        // The ad's request is bound to the session manager before the slice list is checked, so
        // this binding happens even when the method then returns early.
        AdSessionManager.getInstance().bindRequest(adInfo.getRequest());
        final String keys = adInfo.getTrackingKeys();

        List<AdInfo2> emptyInfo = adInfo.getEmptyAds();
        if (emptyInfo == null) {
            Log.d("ssp_ad_event_handler",
                    "handleEmptyTracking: empty info is null");
            return;
        }
        boolean innerNativeReward = false;
        boolean roll = false;
        boolean lastOrderCompleted = false;

        if (AdType.ROLL.equals(adInfo.getAdType())) {
            roll = true;
            if (adInfo.getResponse().isLastOrder(adInfo.getOrder())) {
                lastOrderCompleted = (event == 1);
            }
        } else if (AdType.INNERNATIVEREWARD.equals(adInfo.getAdType())) {
            innerNativeReward = true;
        }
        // Uses only the part before the first comma of each key string.
        String first = StringUtils2.substringBefore(keys, ",");

        // an empty slice gets an impression when its first key matches, or when the ad type rules send it anyway
        for (AdInfo2 info : emptyInfo) {
            String infoKeys = StringUtils2.substringBefore(info.getTrackingKeys(), ",");
            if ((first == null
                    || first.equals(infoKeys)
                    || lastOrderCompleted
                    || (roll && infoKeys != null && first.compareTo(infoKeys) > 0)
                    || innerNativeReward) && info.shouldTrack(TrackingType.TRACKING_IMPRESSION)) {
                AdTrackingDispatcher.getInstance().sendTracking(TrackingType.TRACKING_IMPRESSION, info);
            }
        }
    }

    /**
     * Empty slices are handled only when this ad's own impression passes shouldTrack.
     */
    private static void reportImpression(final AdInfo2 adInfo) {
        if (adInfo.shouldTrack(TrackingType.TRACKING_IMPRESSION)) {
            Logger.warn("ssp_ad_event_handler",
                    "onAdImpression: ad info: ",
                    adInfo.getAdId(), ",onAdImpression view_rect:",
                    adInfo.getReportParam(ReportKey.KEY_AD_VIEW_RECT), ",coordinate:",
                    adInfo.getReportParam(ReportKey.KEY_TOKEN_VIEW_COORDINATE));
            AdTrackingDispatcher.getInstance().sendTracking(TrackingType.TRACKING_IMPRESSION, adInfo);
            handleEmptyTracking(adInfo, 0);
        }
    }

    /**
     * Tracking and stat are gated separately, so either can be sent without the other. Roll ads
     * then run empty-slice tracking with event 1.
     */
    private static void reportComplete(final AdInfo2 adInfo) {
        if (adInfo.shouldTrack(TrackingType.TRACKING_COMPLETE)) {
            AdTrackingDispatcher.getInstance().sendTracking(TrackingType.TRACKING_COMPLETE, adInfo);
        }
        if (adInfo.shouldReportStat(StatEventType.AD_COMPLETE)) {
            AdSessionManager.getInstance().recordStat(StatEventType.AD_COMPLETE, adInfo);
        }

        if (AdType.ROLL.equals(adInfo.getAdType())) {
            handleEmptyTracking(adInfo, 1);
        }
    }
}
