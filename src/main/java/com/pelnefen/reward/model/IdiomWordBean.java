package com.pelnefen.reward.model;

/**
 * 字格里的一个字：格位（从 1 起）与字（"x" 表示待填的空格）。
 */
public class IdiomWordBean {
    int index;
    String word;

    public int getIndex() {
        return index;
    }

    public String getWord() {
        return word;
    }
}
