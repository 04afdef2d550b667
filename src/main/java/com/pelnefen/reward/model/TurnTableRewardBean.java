/*
 * Holds a turntable draw result as ten plain int and String fields with getter and setter pairs.
 * Some fields are declared below the accessors, which has no effect because field order in a Java
 * class does not affect access.
 */
package com.pelnefen.reward.model;

public class TurnTableRewardBean {

    private int credit;
    /**
     * Stays 0 until set, so a value of 0 cannot be told apart from one never set.
     */
    private int itemid;//抽奖结果

    public int getCredit() {
        return credit;
    }

    public void setCredit(int credit) {
        this.credit = credit;
    }

    public int getItemid() {
        return itemid;
    }

    public void setItemid(int itemid) {
        this.itemid = itemid;
    }

    public int getLogid() {
        return logid;
    }

    public void setLogid(int logid) {
        this.logid = logid;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getMycredit() {
        return mycredit;
    }

    public void setMycredit(int mycredit) {
        this.mycredit = mycredit;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public int getBei() {
        return bei;
    }

    public void setBei(int bei) {
        this.bei = bei;
    }

    public int getVonum() {
        return vonum;
    }

    public void setVonum(int vonum) {
        this.vonum = vonum;
    }

    private int logid;

    private String icon;
    private int mycredit;
    private int rate;
    /**
     * An int, so a fractional multiplier cannot be held here.
     */
    private int bei;

    private int vonum;

    private int vtype;

    public int getVtype() {
        return vtype;
    }

    public void setVtype(int vtype) {
        this.vtype = vtype;
    }
}
