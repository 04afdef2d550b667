package com.lanravan.minigame.bean;

/**
 * 商城轮播图
 */
public class BannerBean {
    private String imgurl;
    private int type;
    private String url;
    private String title;

    public String getImgurl() {
        return imgurl;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }
}
