package com.lanravan.minigame.bean;

/**
 * 提现档位
 */
public class WithdrawBean {
    private String id;
    private String money;
    private int isAudit;
    private transient boolean choose;

    public String getId() {
        return id;
    }

    public String getMoney() {
        return money;
    }

    public int getIsAudit() {
        return isAudit;
    }

    public boolean getChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
