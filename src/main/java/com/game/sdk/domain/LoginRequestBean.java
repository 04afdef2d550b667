package com.game.sdk.domain;

/** Login with account (user name or mobile) and password. */
public class LoginRequestBean extends BaseRequestBean {
    private String username;
    private String password;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
