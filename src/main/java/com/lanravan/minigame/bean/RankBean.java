package com.lanravan.minigame.bean;

/**
 * 排行榜一行
 */
public class RankBean {
    private String name;
    private String data;
    private String reward;
    private int rank;

    public String getName() {
        return name;
    }

    public String getData() {
        return data;
    }

    public String getReward() {
        return reward;
    }

    public int getRank() {
        return rank;
    }
}
