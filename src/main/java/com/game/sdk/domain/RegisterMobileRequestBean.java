package com.game.sdk.domain;

public class RegisterMobileRequestBean extends BaseRequestBean {
   private String introducer,mobile,password,smscode,smstype,username;

    public String getIntroducer() {
        return introducer;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPassword() {
        return password;
    }

    public String getSmscode() {
        return smscode;
    }

    public String getSmstype() {
        return smstype;
    }

    public String getUsername() {
        return username;
    }

    public void setIntroducer(String introducer) {
        this.introducer = introducer;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSmscode(String smscode) {
        this.smscode = smscode;
    }

    public void setSmstype(String smstype) {
        this.smstype = smstype;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
