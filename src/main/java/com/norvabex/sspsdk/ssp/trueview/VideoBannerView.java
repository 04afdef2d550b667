/*
 * Banner view whose core content is a video player instead of an image. createCoreImage wraps a
 * BannerPlayerView in a PlayerImpl and installs it as coreImage, with the base view's click and
 * touch handling. Player callbacks set the shared BannerState code (2 started, 3 playing, 4
 * paused, -1 error, 10 complete), report tracking events through AdEventReporter and forward to
 * the interaction listener. createCoreImage reads autoPlay, muted and the BannerState, so these
 * only take effect if set before it runs; BannerAd2 sets them before bind.
 */
package com.norvabex.sspsdk.ssp.trueview;

import android.content.Context;
import android.view.View;

import com.norvabex.sspsdk.IQyBanner;
import com.norvabex.sspsdk.R;
import com.norvabex.sspsdk.constant.AdEvent;
import com.norvabex.sspsdk.constant.ClickArea;
import com.norvabex.sspsdk.constant.ReportKey;
import com.norvabex.sspsdk.component.player.BannerPlayerView;
import com.norvabex.sspsdk.component.player.PlayerImpl;
import com.norvabex.sspsdk.util.ViewUtils;
import com.norvabex.sspsdk.ssp.tracking.AdEventReporter;

import java.util.HashMap;
import java.util.Map;

public final class VideoBannerView extends BaseBannerView implements BannerPlayerView.Listener {

    private boolean autoPlay = true;
    private boolean muted = true;
    private BannerPlayerView playerCore;
    private PlayerImpl playerView;
    private IQyBanner.IAdInteractionListener listener;
    private BannerState bannerState;
    private Callback2 startListener;

    public VideoBannerView(Context context) {
        super(context);
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void setBannerState(BannerState bannerState) {
        this.bannerState = bannerState;
    }

    public void setStartListener(Callback2 startListener) {
        this.startListener = startListener;
    }

    public void setInteractionListener(IQyBanner.IAdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void createCoreImage() {
        // Without bound ad data, no player is created.
        if (adInfo == null) {
            return;
        }

        playerCore = new BannerPlayerView(getContext(), autoPlay);
        playerCore.setNativeClick(muted);
        playerCore.setBannerState(bannerState);
        playerCore.setListener(this);

        // 播放内核
        playerView = new PlayerImpl(getContext());
        playerView.attachPlayer(playerCore);
        playerView.bindAdInfo(adInfo);

        // The player takes the place of the image as coreImage, so getClickType can recognise
        // clicks on it.
        coreImage = playerView;
        coreImage.setId(R.id.qy_banner_core);
        coreImage.setOnClickListener(this);
        coreImage.setOnTouchListener(this);
    }

    @Override
    protected String getImageRatio() {
        // The view is sized by the video's ratio instead of the image's.
        return adInfo.getVideoRatio();
    }

    private void setPlayState(int state) {
        if (bannerState != null) {
            bannerState.setState(state);
        }
    }

    private void updateProgress(int progress) {
        if (bannerState != null) {
            bannerState.updateMaxProgress(progress);
        }
    }

    // PlayerCore callback
    @Override
    public void onStart(int time) {
        setPlayState(2);
        // A non-positive start time leaves the stored play time unchanged.
        if (bannerState != null && time > 0) {
            bannerState.setPlayTime(time);
        }
        if (startListener != null) {
            // Each start notifies the Callback2, which BannerAd2 delivers as render success.
            startListener.onStart();
        }
    }

    @Override
    public void onPlaying() {
        setPlayState(3);
        Map<ReportKey, Object> params = new HashMap<>(1);
        // The start event carries the player's on-screen bounds.
        params.put(ReportKey.KEY_VIEW_COORDINATE, ViewUtils.getViewBounds(playerCore));
        reportEvent(AdEvent.AD_EVENT_START, params);

        if (listener != null) {
            listener.onAdStart();
        }
    }

    @Override
    public void onPaused() {
        setPlayState(4);
        if (listener != null) {
            listener.onAdStop();
        }
    }

    @Override
    public void onError() {
        setPlayState(-1);
        // updateProgress keeps the maximum, so passing 0 does not erase progress already reached.
        updateProgress(0);
        reportEvent(AdEvent.AD_EVENT_FAILURE_HTTP_ERROR, null);

        if (listener != null) {
            listener.onAdPlayError();
        }
    }

    @Override
    public void onComplete(int time) {
        setPlayState(10);
        // The completion time becomes the maximum progress only if it exceeds the current value.
        updateProgress(time);
        reportEvent(AdEvent.AD_EVENT_COMPLETE, null);

        if (listener != null) {
            listener.onAdComplete();
        }
    }

    @Override
    public void onProgress(int time) {
        // Progress is reported directly and not stored in BannerState.
        AdEventReporter.getInstance().reportProgress(adInfo, time);
    }

    private void reportEvent(AdEvent event, Map<ReportKey, Object> params) {
        AdEventReporter.getInstance().reportEvent(adInfo, event, params);
    }

    @Override
    protected ClickArea getClickType(View clickedView) {
        // Clicks on the player are tagged as player clicks and everything else as graphic;
        // BannerAd2 treats both as non-button clicks and saves playback state.
        if (clickedView == coreImage) return ClickArea.CLICK_AREA_PLAYER;
        return ClickArea.GRAPHIC;
    }

    @Override
    public void release() {
        // Frees the player, then removes all child views, including the impression probe BannerAd2
        // added.
        if (playerCore != null) {
            playerCore.release();
        }
        removeAllViews();
    }

    /**
     * Implemented by BannerAd2, which treats the call as render success.
     */
    public interface Callback2 {
        void onStart();
    }

}
