package com.lanravan.minigame.bean;

/**
 * 收益账单一行
 */
public class WithdrawBillBean {
    private String revenueType;
    private String recIntegral;
    private String recReason;
    private String gameName;
    private String questNum;
    private String recTime;

    public String getRevenueType() {
        return revenueType;
    }

    public String getRecIntegral() {
        return recIntegral;
    }

    public String getRecReason() {
        return recReason;
    }

    public String getGameName() {
        return gameName;
    }

    public String getQuestNum() {
        return questNum;
    }

    public String getRecTime() {
        return recTime;
    }
}
