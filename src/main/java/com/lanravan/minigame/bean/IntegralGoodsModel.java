/*
 * Carries one goods record as plain fields behind getters and setters: names and texts, image,
 * prices, stock and purchase counts, times, sale and real flags, and a list of name and value
 * attributes. Prices, counts and times are held as strings, so any arithmetic or numeric ordering
 * needs parsing by the caller. Both this class and its nested attribute class are Serializable, so
 * the whole record, attribute list included, can go through Java serialization. The only accessor
 * with logic is getItemType, which rewrites the stored type before returning it.
 */
package com.lanravan.minigame.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class IntegralGoodsModel implements Serializable {
    private int itemType;
    private String otherId;
    private String liveId;
    private String belongCategory;
    private String createTime;
    private String freight;
    private String goodsContent;
    private String goodsId;
    private String goodsIntro;
    private String goodsName;
    /**
     * Boolean flag whose getter is isCollection and whose setter is setCollection, so neither
     * accessor name repeats the field name as written.
     */
    private boolean isCollection;
    /**
     * These two flags are ints, unlike the prices and counts, which are strings; the shown code
     * gives no meaning to particular values.
     */
    private int isOnSale;
    private int isReal;
    private String lastUpdate;
    private String marketPrice;
    private String numberPurchased;
    private String onTime;
    private String originalImg;
    /**
     * Both prices are strings, so comparing them as text puts 10 before 9 unless they are parsed
     * to numbers first.
     */
    private String ptbPrice;
    private String miniGamePrice;
    private String remainCount;
    private String goodsSource;
    /**
     * Stays null until setcIntegralMallAttrs is called, because no accessor here creates a list on
     * demand.
     */
    private ArrayList<cIntegralMallAttrs> cIntegralMallAttrs;

    /**
     * The normalisation writes back into the field: after setItemType(5), the first getItemType
     * call stores 0 and returns 0, and every later read also sees 0; setItemType(1) keeps 1, and a
     * field never set is already 0.
     */
    public int getItemType() {
        // anything other than 1 is normalized to 0
        if (itemType != 1) {
            itemType = 0;
        }
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getOtherId() {
        return otherId;
    }

    public void setOtherId(String otherId) {
        this.otherId = otherId;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getBelongCategory() {
        return belongCategory;
    }

    public void setBelongCategory(String belongCategory) {
        this.belongCategory = belongCategory;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public String getGoodsContent() {
        return goodsContent;
    }

    public void setGoodsContent(String goodsContent) {
        this.goodsContent = goodsContent;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsIntro() {
        return goodsIntro;
    }

    public void setGoodsIntro(String goodsIntro) {
        this.goodsIntro = goodsIntro;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public boolean isCollection() {
        return isCollection;
    }

    public void setCollection(boolean collection) {
        isCollection = collection;
    }

    public int getIsOnSale() {
        return isOnSale;
    }

    public void setIsOnSale(int isOnSale) {
        this.isOnSale = isOnSale;
    }

    public int getIsReal() {
        return isReal;
    }

    public void setIsReal(int isReal) {
        this.isReal = isReal;
    }

    public String getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    public String getNumberPurchased() {
        return numberPurchased;
    }

    public void setNumberPurchased(String numberPurchased) {
        this.numberPurchased = numberPurchased;
    }

    public String getOnTime() {
        return onTime;
    }

    public void setOnTime(String onTime) {
        this.onTime = onTime;
    }

    public String getOriginalImg() {
        return originalImg;
    }

    public void setOriginalImg(String originalImg) {
        this.originalImg = originalImg;
    }

    public String getPtbPrice() {
        return ptbPrice;
    }

    public void setPtbPrice(String ptbPrice) {
        this.ptbPrice = ptbPrice;
    }

    public String getMiniGamePrice() {
        return miniGamePrice;
    }

    public void setMiniGamePrice(String miniGamePrice) {
        this.miniGamePrice = miniGamePrice;
    }

    public String getRemainCount() {
        return remainCount;
    }

    public void setRemainCount(String remainCount) {
        this.remainCount = remainCount;
    }

    public String getGoodsSource() {
        return goodsSource;
    }

    public void setGoodsSource(String goodsSource) {
        this.goodsSource = goodsSource;
    }

    /**
     * Returns the stored list itself, so elements a caller adds or removes show up in this record.
     */
    public ArrayList<cIntegralMallAttrs> getcIntegralMallAttrs() {
        return cIntegralMallAttrs;
    }

    public void setcIntegralMallAttrs(ArrayList<cIntegralMallAttrs> attr) {
        this.cIntegralMallAttrs = attr;
    }

    /**
     * Must stay Serializable, because the outer record holds a list of these and Java
     * serialization of the outer object fails with NotSerializableException on any element that is
     * not.
     */
    public static class cIntegralMallAttrs implements Serializable {
        private String attributeName;
        private String attributeValue;

        public String getAttributeName() {
            return attributeName;
        }

        public void setAttributeName(String attributeName) {
            this.attributeName = attributeName;
        }

        public String getAttributeValue() {
            return attributeValue;
        }

        public void setAttributeValue(String attributeValue) {
            this.attributeValue = attributeValue;
        }
    }
}
