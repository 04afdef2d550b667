package com.lanravan.minigame.bean;

/**
 * 搜索到的商品
 */
public class ScoreShopModel {
    private String goodsId;
    private String goodsName;
    private String originalImg;
    private String ptbPrice;
    private String numberPurchased;

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getOriginalImg() {
        return originalImg;
    }

    public String getPtbPrice() {
        return ptbPrice;
    }

    public String getNumberPurchased() {
        return numberPurchased;
    }
}
