/*
 * One row of a ranking: prize text, profit, rank number as a string, nickname and avatar URL, each
 * read-only through a getter; ProfitRankViewHolder rounds the profit to whole numbers.
 */
package com.pelnefen.game.cgc.bean;

public class RankPlayerInfo {
    private String prize;
    private double profit;
    private String rankNum;
    private String nickName;
    private String avatarUrl;

    public double getProfit() {
        return profit;
    }

    public String getRankNum() {
        return rankNum;
    }

    public String getPrize() {
        return prize;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }
}
