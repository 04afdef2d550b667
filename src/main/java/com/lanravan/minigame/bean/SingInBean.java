package com.lanravan.minigame.bean;

/**
 * 签到日
 */
public class SingInBean {
    private int id;
    private int rankNum;
    private String integral;
    private int status;

    public int getId() {
        return id;
    }

    public int getRankNum() {
        return rankNum;
    }

    public String getIntegral() {
        return integral;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
