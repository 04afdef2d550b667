package com.game.sdk.domain;

public class ResetPwdRequestBean extends BaseRequestBean {
    private String mobile,newpassword,smscode;

    public String getMobile() {
        return mobile;
    }

    public String getNewpassword() {
        return newpassword;
    }

    public String getSmscode() {
        return smscode;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNewpassword(String newpassword) {
        this.newpassword = newpassword;
    }

    public void setSmscode(String smscode) {
        this.smscode = smscode;
    }
}
