/*
 * Plays a sequence of video ads from one AdResponse in a single PlayerImpl view, with a
 * RollAdVideoController as its overlay. The constructor loads the first ad that has a creative URL
 * and starts playback. The controller registers itself with the player, so player callbacks arrive
 * in onEvent, onProgress and onClick. Those callbacks move to the next ad, report events through
 * AdEventReporter and notify the optional IRollAdInteractionListener. Each ad plays within
 * whatever is left of the response's total duration. When the list or the time budget runs out, or
 * the user closes the ad, the view is released on TaskExecutor and the AdSessionManager session
 * ends.
 */
package com.norvabex.sspsdk.ssp.trueview;

import android.content.Context;
import android.view.View;

import com.norvabex.sspsdk.IQyRoll;
import com.norvabex.sspsdk.constant.AdEvent;
import com.norvabex.sspsdk.constant.ReportKey;
import com.norvabex.sspsdk.component.player.PlayerImpl;
import com.norvabex.sspsdk.component.player.RollAdVideoController;
import com.norvabex.sspsdk.thread.TaskExecutor;
import com.norvabex.sspsdk.util.Logger;
import com.norvabex.sspsdk.util.StringUtils2;
import com.norvabex.sspsdk.util.ViewUtils;
import com.norvabex.sspsdk.ssp.binder.ClickActionHandler;
import com.norvabex.sspsdk.ssp.model.AdInfo2;
import com.norvabex.sspsdk.ssp.model.AdResponse;
import com.norvabex.sspsdk.ssp.tracking.AdEventReporter;
import com.norvabex.sspsdk.ssp.tracking.AdSessionManager;
import com.norvabex.sspsdk.ssp.listener.AdCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class RollAdController implements IQyRoll, AdCallback {
    // context
    private Context context = null;

    // ad list
    private List<AdInfo2> adList = null;

    /**
     * Ad most recently taken from adList by loadNextAd; the next call to loadNextAd adds this ad's
     * duration to the budget before it moves on.
     */
    private AdInfo2 currentAd = null;

    // video ad view and controller
    private PlayerImpl rollView = null;
    private RollAdVideoController rollTracker = null;

    /**
     * Position of the next ad to load, so while the ad at position i is current it holds i+1; that
     * value is the 1-based ad number passed to listener callbacks.
     */
    private int adIndex = 0;
    private int adCount = 0;
    private int totalDuration = 0;
    private int durationLimit = 0;
    /**
     * Sum of the durations of ads already played, which is subtracted from totalDuration and
     * durationLimit to give each later ad its remaining time.
     */
    private int accumulatedDuration = 0;

    // consecutive failure counter
    private int failCount = 0;

    // track
    private int lastStartedIndex = -1;

    /**
     * Optional; while it is null, every listener notification is skipped.
     */
    private IRollAdInteractionListener rollListener = null;

    /**
     * If the ad count is zero or less, the list is null, or no ad has a creative URL, rollView
     * stays null, so getRollView returns null and playNextAd does nothing.
     */
    public RollAdController(Context context, AdResponse response) {
        this.context = context;
        adIndex = 0;
        totalDuration = response.getTotalDuration();
        durationLimit = response.getDurationLimit();
        adCount = response.getAdCount();
        if (adCount <= 0) {
            return;
        }

        adList = response.getAdList();
        if (adList == null) {
            return;
        }
        boolean closeEnabled = response.isCloseEnabled();

        // init view and controller
        if (!loadNextAd()) {
            return;
        }
        rollView = new PlayerImpl(this.context);
        rollTracker = new RollAdVideoController(this.context);
        // Registering this object routes the player's status, progress and click callbacks to the
        // methods below.
        rollView.setPlayerController(this);
        rollView.setOverlay(rollTracker);
        rollView.play(currentAd, totalDuration, durationLimit);
        rollTracker.setCloseEnabled(closeEnabled);
    }

    /**
     * Advances to the next ad that has a creative URL and returns whether one was found within the
     * time budget. Example with totalDuration 30 and ads of 10 and 15: the first call adds 0 and
     * loads ad 0; the second adds 10 (10 < 30) and loads ad 1; the third adds 15 (25 < 30), finds
     * the list exhausted and returns false.
     */
    private boolean loadNextAd() {
        while (adIndex < adCount) {
            // Ads whose creative URL is empty add 0, because they were prepared but never played.
            accumulatedDuration = accumulatedDuration + (currentAd == null || StringUtils2.isEmpty(currentAd.getCreativeUrl()) ? 0 : currentAd.getDuration());
            if (accumulatedDuration >= totalDuration) {
                return false;
            }
            // The post-increment leaves adIndex one past the ad just taken.
            AdInfo2 ad = adList.get(adIndex++);
            currentAd = ad;
            ad.prepare();
            if (!StringUtils2.isEmpty(ad.getCreativeUrl())) {
                return true;
            }
        }
        return false;
    }

    private void playNextAd() {
        if (rollView == null) {
            return;
        }
        if (loadNextAd()) {
            try {
                if (rollView != null) {
                    rollView.startPlayback();
                    // Passes the remaining budget: after a 10-second ad with totalDuration 30, the
                    // next ad is played with 20 and with durationLimit minus 10.
                    rollView.play(currentAd, totalDuration - accumulatedDuration, durationLimit - accumulatedDuration);
                }
            } catch (Exception e) {
                Logger.log("ssp_roll", e);
            }
        } else {
            // Result 1 marks the roll as fully played, whether the list or the time budget ran
            // out.
            endRoll(1);
        }
    }

    // result 1: all ads played, otherwise skipped by the user
    private void endRoll(int result) {
        // The release runs on the executor, so rollView is cleared after endRoll returns rather
        // than during it.
        stopRoll();
        if (rollListener != null) {
            if (result == 1) {
                rollListener.onAllComplete();
            } else {
                rollListener.onAdSkipped();
            }
        }
        AdSessionManager.getInstance().endSession();
    }

    private void stopRoll() {
        try {
            TaskExecutor.init();
            TaskExecutor.executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (rollView != null) {
                        rollView.release();
                        rollView = null;
                    }
                }
            });
        } catch (Exception e) {
            Logger.log("ssp_roll", e);
        }
    }

    @Override
    public View getRollView() {
        return rollView;
    }

    @Override
    public void setRollInteractionListener(IRollAdInteractionListener listener) {
        this.rollListener = listener;
    }

    @Override
    public int getTotalDuration() {
        return totalDuration;
    }

    @Override
    public int getAdCount() {
        return adCount;
    }

    /**
     * Same teardown as endRoll, but no listener callback is made.
     */
    @Override
    public void destroy() {
        stopRoll();
        AdSessionManager.getInstance().endSession();
    }

    @Override
    public void onEvent(int status) {
        // Captured before playNextAd raises adIndex. If the first ad finishes, onAdComplete
        // receives 1 even though the second ad is already loaded and adIndex is 2.
        int executed = adIndex;
        if (status == 10) {
            // current ad completed
            playNextAd();
            if (rollListener != null) {
                rollListener.onAdComplete(executed);
            }
        } else if (status == 7) {
            AdEventReporter.getInstance().report(currentAd, AdEvent.AD_EVENT_STOP, null);
        } else if (status == -1) {
            // playback failed
            AdEventReporter.getInstance().report(currentAd, AdEvent.AD_EVENT_FAILURE_HTTP_ERROR);
            failCount = failCount + 1;
            // failCount is reset only when an ad starts (status 3), so two failures in a row end
            // the roll with result 1.
            if (failCount >= 2) {
                endRoll(1);
            } else {
                playNextAd();
                if (rollListener != null) {
                    rollListener.onAdError(executed);
                }
            }
        } else if (status == 11) {
            // closed by the user
            AdEventReporter.getInstance().report(currentAd, AdEvent.AD_EVENT_CLOSE, null);
            endRoll(2);
        } else if (status == 3) {
            // playback started
            failCount = 0;
            Map<ReportKey, Object> reportMap = new HashMap<>(2);
            try {
                reportMap.put(ReportKey.KEY_VIEW_COORDINATE, ViewUtils.getViewBounds(rollTracker));
                reportMap.put(ReportKey.KEY_AD_VIEW_RECT, rollTracker.getWidth() + "_" + rollTracker.getHeight());
            } catch (Exception e) {
                Logger.log("", e);
            }
            AdEventReporter.getInstance().report(currentAd, AdEvent.AD_EVENT_START, reportMap);
            // lastStartedIndex makes onAdStart fire once per ad, even when status 3 arrives more
            // than once for the same ad.
            if (rollListener != null && lastStartedIndex != executed) {
                lastStartedIndex = executed;
                rollListener.onAdStart(executed);
            }
        }
    }

    @Override
    public void onProgress(int progress) {
        AdEventReporter.getInstance().report(currentAd, progress);
    }

    /**
     * If the ad at adIndex has not started yet, the click is credited to the last started ad,
     * found at adList position lastStartedIndex - 1. Clicks that arrive before any ad has started
     * are ignored.
     */
    @Override
    public void onClick(ClickBean clickInfo) {
        AdInfo2 ad = currentAd;
        int index = adIndex;
        int associateIndex = lastStartedIndex;
        if (associateIndex != index) {
            if (associateIndex <= 0) return;
            ad = adList.get(associateIndex - 1);
            index = associateIndex;
        }
        Map<ReportKey, Object> reportMap = ViewUtils.buildClickParams(clickInfo, rollTracker);
        AdEventReporter.getInstance().report(ad, AdEvent.AD_EVENT_CLICK, reportMap);

        int result = ClickActionHandler.handleClick(context, ad, clickInfo);
        // A result of -1 stops here, so there is no deeplink report and no onAdClick; a result of
        // 4 also reports a deeplink event.
        if (result == -1) {
            return;
        }
        if (result == 4) {
            AdEventReporter.getInstance().report(ad, AdEvent.AD_EVENT_DEEPLINK, null);
        }
        if (rollListener != null) {
            rollListener.onAdClick(index, clickInfo.getClickArea().getValue());
        }
    }
}
