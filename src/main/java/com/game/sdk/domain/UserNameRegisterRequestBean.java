package com.game.sdk.domain;

public class UserNameRegisterRequestBean extends BaseRequestBean {
      private String introducer,password,username;

    public String getIntroducer() {
        return introducer;
    }

    public String getPassword() {
        return password;
    }

    public String getUsername() {
        return username;
    }

    public void setIntroducer(String introducer) {
        this.introducer = introducer;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
