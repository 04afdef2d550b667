package com.galrenex.leto.game.base.sdk;

import java.io.Serializable;

/**
 * Information about the ad being served. The sandbox process reads it by reflection
 * (getters by name), and mirrors it as LSBAdInfo.
 */
public class LetoAdInfo implements Serializable {
    private String adPlatform; //广告商名字
    private int adPlatformId; // 广告商id
    private String adAppId; // 广告商的appid
    private String adPlaceId; // 广告商的广告位id
    private String adSourceId; // 广告商类型id
    private String adSourceName; // 广告商类型名字
    private String adSourceTag;
    private double ecpm; // 广告价格
    private String requestTag; // 请求tag
    private String rewardName = ""; // 激励视频的奖励名字
    private int rewardNumber; // 激励视频的奖励数量
    private int adSourceIndex; // 广告源index
    private boolean defaultAd; // 是否是默认广告源
    private boolean videoPlayEnded; // 视频是否播放结束
    private boolean selfRender; // 是否是自渲染广告

    public LetoAdInfo() {
    }

    public String getAdAppId() {
        return adAppId;
    }

    public String getAdPlaceId() {
        return adPlaceId;
    }

    public String getAdPlatform() {
        return adPlatform;
    }

    public int getAdPlatformId() {
        return adPlatformId;
    }

    public String getAdSourceId() {
        return adSourceId;
    }

    public int getAdSourceIndex() {
        return adSourceIndex;
    }

    public String getAdSourceName() {
        return adSourceName;
    }

    public String getAdSourceTag() {
        return adSourceTag;
    }

    public double getEcpm() {
        return ecpm;
    }

    public String getRequestTag() {
        return requestTag;
    }

    public String getRewardName() {
        return rewardName;
    }

    public int getRewardNumber() {
        return rewardNumber;
    }

    public boolean isDefault() {
        return defaultAd;
    }

    public boolean isSelfRender() {
        return selfRender;
    }

    public boolean isVideoPlayEnd() {
        return videoPlayEnded;
    }

    public void setAdAppId(String adAppId) {
        this.adAppId = adAppId;
    }

    public void setAdPlaceId(String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    public void setAdPlatform(String adPlatform) {
        this.adPlatform = adPlatform;
    }

    public void setAdPlatformId(int adPlatformId) {
        this.adPlatformId = adPlatformId;
    }

    public void setAdSourceId(String adSourceId) {
        this.adSourceId = adSourceId;
    }

    public void setAdSourceIndex(int adSourceIndex) {
        this.adSourceIndex = adSourceIndex;
    }

    public void setAdSourceName(String adSourceName) {
        this.adSourceName = adSourceName;
    }

    public void setAdSourceTag(String adSourceTag) {
        this.adSourceTag = adSourceTag;
    }

    public void setDefault(boolean aDefault) {
        defaultAd = aDefault;
    }

    public void setAdEcpm(double ecpm) {
        this.ecpm = ecpm;
    }

    public void setRequestTag(String requestTag) {
        this.requestTag = requestTag;
    }

    public void setRewardName(String rewardName) {
        this.rewardName = rewardName;
    }

    public void setRewardNumber(int rewardNumber) {
        this.rewardNumber = rewardNumber;
    }

    public void setSelfRender(boolean selfRender) {
        this.selfRender = selfRender;
    }

    public void setVideoPlayEnd(boolean videoPlayEnd) {
        videoPlayEnded = videoPlayEnd;
    }
}
