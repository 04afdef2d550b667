package com.game.sdk.domain;

public class DeviceAccount {
    private String account,lastGame,mobile;
    private long lastLogin;

    public String getAccount() {
        return account;
    }

    public String getLastGame() {
        return lastGame;
    }

    public long getLastLogin() {
        return lastLogin;
    }

    public String getMobile() {
        return mobile;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setLastGame(String lastGame) {
        this.lastGame = lastGame;
    }

    public void setLastLogin(long lastLogin) {
        this.lastLogin = lastLogin;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
