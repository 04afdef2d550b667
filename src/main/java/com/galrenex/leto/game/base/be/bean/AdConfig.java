package com.galrenex.leto.game.base.be.bean;

import java.io.Serializable;

/**
 * One ad platform's configuration, decoded by Gson from the ad-config answer.
 */
public class AdConfig implements Serializable {
    public int id;
    public String platform;
    public String app_id;
    public String app_token;
    public String app_name;
    public String splash_pos_id;
    public String banner_pos_id;
    public String interstitial_pos_id;
    public String interstitial_video_pos_id;
    public String video_pos_id;
    public String full_video_pos_id;
    public String feed_pos_id;
    public int self_render;

    public String getPlatform() {
        return platform;
    }

    public String getApp_id() {
        return app_id;
    }

    public String getAppName() {
        return app_name;
    }

    public String getSplash_pos_id() {
        return splash_pos_id;
    }

    public String getBanner_pos_id() {
        return banner_pos_id;
    }

    public String getInterstitial_pos_id() {
        return interstitial_pos_id;
    }

    public String getInterstitial_video_pos_id() {
        return interstitial_video_pos_id;
    }

    public String getVideo_pos_id() {
        return video_pos_id;
    }

    public String getFull_video_pos_id() {
        return full_video_pos_id;
    }

    public String getFeed_pos_id() {
        return feed_pos_id;
    }

    public int getSelf_render() {
        return self_render;
    }
}
