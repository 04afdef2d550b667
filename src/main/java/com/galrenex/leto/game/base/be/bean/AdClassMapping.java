package com.galrenex.leto.game.base.be.bean;

/**
 * The adapter class names of one ad platform, per ad form (null where the platform has none).
 */
public class AdClassMapping {
    private String manager;
    private String splash;
    private String banner;
    private String interstitial;
    private String interstitialVideo;
    private String rewardedVideo;
    private String fullVideo;
    private String feed;

    public String getManager() {
        return manager;
    }

    public void setManager(String manager) {
        this.manager = manager;
    }

    public String getSplash() {
        return splash;
    }

    public void setSplash(String splash) {
        this.splash = splash;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getInterstitial() {
        return interstitial;
    }

    public void setInterstitial(String interstitial) {
        this.interstitial = interstitial;
    }

    public String getInterstitialVideo() {
        return interstitialVideo;
    }

    public void setInterstitialVideo(String interstitialVideo) {
        this.interstitialVideo = interstitialVideo;
    }

    public String getRewardedVideo() {
        return rewardedVideo;
    }

    public void setRewardedVideo(String rewardedVideo) {
        this.rewardedVideo = rewardedVideo;
    }

    public String getFullVideo() {
        return fullVideo;
    }

    public void setFullVideo(String fullVideo) {
        this.fullVideo = fullVideo;
    }

    public String getFeed() {
        return feed;
    }

    public void setFeed(String feed) {
        this.feed = feed;
    }
}
