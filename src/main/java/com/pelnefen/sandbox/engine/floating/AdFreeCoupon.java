/*
 * Plain mutable holder for one coupon entry: a duration (treated as minutes by AdFreeStat), a
 * remaining count, and two video counters, filled from and written back to JSON by AdFreeStat.
 */
package com.pelnefen.sandbox.engine.floating;

public class AdFreeCoupon {
    private int duration;
    /**
     * AdFreeStat lists a coupon as usable only while this is above zero.
     */
    private int count;
    private int video;
    private int videoNeed;

    public int getCount() {
        return count;
    }

    public int getDuration() {
        return duration;
    }

    public int getVideo() {
        return video;
    }

    public int getVideoNeed() {
        return videoNeed;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setVideo(int video) {
        this.video = video;
    }

    public void setVideoNeed(int videoNeed) {
        this.videoNeed = videoNeed;
    }
}
