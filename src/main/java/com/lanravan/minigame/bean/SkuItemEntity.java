package com.lanravan.minigame.bean;

/**
 * 规格值
 */
public class SkuItemEntity {
    private String attributeValue;

    public String getAttributeValue() {
        return attributeValue;
    }
}
