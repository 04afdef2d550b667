/*
 * Mutable playback record for one video banner, shared by BannerAd2, VideoBannerView and the
 * player that VideoBannerView configures. It holds the play-state code, the furthest progress
 * reached, the play time, a bitmap, a visibility flag and the caller's interaction listener.
 */
package com.norvabex.sspsdk.ssp.trueview;

import android.graphics.Bitmap;

import com.norvabex.sspsdk.IQyBanner;
import com.norvabex.sspsdk.ssp.model.AdInfo2;

public final class BannerState {

    private IQyBanner.IAdInteractionListener listener;
    private final AdInfo2 adItem;
    private int state;
    private int maxProgress;
    private long playTime;
    private Bitmap bitmap;
    private boolean visible = true;

    public BannerState(AdInfo2 adItem) {
        this.adItem = adItem;
    }

    public AdInfo2 getAdItem() {
        return adItem;
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public int getState() {
        return state;
    }

    public boolean isComplete() {
        // 10 is the state VideoBannerView sets when playback completes.
        return state == 10;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public boolean isVisible() {
        return visible;
    }

    public IQyBanner.IAdInteractionListener getListener() {
        return listener;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setPlayTime(long playTime) {
        this.playTime = playTime;
        // Also copied into the ad, narrowed to int.
        adItem.setPlayTime((int) playTime);
    }

    /**
     * Keeps only the maximum, so progress never moves backwards; for example, the
     * updateMaxProgress(0) call on error leaves it unchanged.
     */
    public void updateMaxProgress(int progress) {
        if (progress > maxProgress) {
            this.maxProgress = progress;
        }
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setListener(IQyBanner.IAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Clears the state code and both counters, but keeps the ad, listener, bitmap and visibility.
     */
    public void reset() {
        this.state = 0;
        this.maxProgress = 0;
        this.playTime = 0;
    }
}
