/*
 * Holds one shop category record, with its id, names, icons, number, sort value, goods count and
 * status all stored as strings behind plain getters and setters. It is Serializable, so it can
 * pass through Java serialization as one object.
 */
package com.lanravan.minigame.bean;

import java.io.Serializable;

public class ShopTypeModel implements Serializable {
    private String id;
    private String cateUnicon;
    private String cateName;
    private String cateNum;
    /**
     * The sort value and the goods count are strings, so ordering by them as text puts 10 before 9
     * unless they are parsed to numbers first.
     */
    private String cateSort;
    private String goodCounts;
    private String cateStatus;
    private String cateIcon;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCateUnicon() {
        return cateUnicon;
    }

    public void setCateUnicon(String cateUnicon) {
        this.cateUnicon = cateUnicon;
    }

    public String getCateName() {
        return cateName;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public String getCateNum() {
        return cateNum;
    }

    public void setCateNum(String cateNum) {
        this.cateNum = cateNum;
    }

    public String getCateSort() {
        return cateSort;
    }

    public void setCateSort(String cateSort) {
        this.cateSort = cateSort;
    }

    public String getGoodCounts() {
        return goodCounts;
    }

    public void setGoodCounts(String goodCounts) {
        this.goodCounts = goodCounts;
    }

    public String getCateStatus() {
        return cateStatus;
    }

    public void setCateStatus(String cateStatus) {
        this.cateStatus = cateStatus;
    }

    public String getCateIcon() {
        return cateIcon;
    }

    public void setCateIcon(String cateIcon) {
        this.cateIcon = cateIcon;
    }
}
