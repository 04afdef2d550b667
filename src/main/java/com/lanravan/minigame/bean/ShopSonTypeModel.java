package com.lanravan.minigame.bean;

/**
 * 商城子分类
 */
public class ShopSonTypeModel {
    private String id;
    private String cateName;
    private String cateIcon;

    public String getId() {
        return id;
    }

    public String getCateName() {
        return cateName;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public String getCateIcon() {
        return cateIcon;
    }
}
