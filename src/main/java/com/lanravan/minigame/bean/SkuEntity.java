package com.lanravan.minigame.bean;

/**
 * 商品规格（cIntegralMallSku/load），attributeValue 为规格值数组的 JSON 文本
 */
public class SkuEntity {
    private String id;
    private String otherSkuId;
    private String otherGoodId;
    private String attributeValue;
    private transient boolean selected;

    public String getId() {
        return id;
    }

    public String getOtherSkuId() {
        return otherSkuId;
    }

    public String getOtherGoodId() {
        return otherGoodId;
    }

    public String getAttributeValue() {
        return attributeValue;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
