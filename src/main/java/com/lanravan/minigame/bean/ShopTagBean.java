package com.lanravan.minigame.bean;

/**
 * 商城首页标签
 */
public class ShopTagBean {
    private String id;
    private int tagCss;
    private String title;
    private String smallTitle;
    private String icon;
    private String goodsId;

    public String getId() {
        return id;
    }

    public int getTagCss() {
        return tagCss;
    }

    public String getTitle() {
        return title;
    }

    public String getSmallTitle() {
        return smallTitle;
    }

    public String getIcon() {
        return icon;
    }

    public String getGoodsId() {
        return goodsId;
    }
}
