package com.pelnefen.reward.model;

/**
 * 签到日历的一天：第几天、签到可得的金币与签到状态。
 */
public class SigninBean {
    private int day;
    private int coins;
    private SigninStatus status = SigninStatus.UNABLE;

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getCoins() {
        return coins;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public SigninStatus getStatus() {
        return status;
    }

    public void setStatus(SigninStatus status) {
        this.status = status;
    }
}
