package com.pelnefen.reward.model;

/**
 * 字格的一格（空字符串为无字的格）。
 */
public class IdiomWordsBean {
    private String word;

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }
}
