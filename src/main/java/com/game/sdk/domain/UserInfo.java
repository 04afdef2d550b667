package com.game.sdk.domain;

/** An account remembered on the device (AccountDb): user name or mobile, and the password. */
public class UserInfo {
    public String username;
    public String password;
    public String mobile;

    public UserInfo(String username, String password, String mobile) {
        this.username = username;
        this.password = password;
        this.mobile = mobile;
    }
}
