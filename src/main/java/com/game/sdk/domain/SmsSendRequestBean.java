package com.game.sdk.domain;

public class SmsSendRequestBean extends BaseRequestBean {
    public static final String TYPE_REGISTER= "1";
    public static final String TYPE_LOGIN= "2";
    public static final String TYPE_UPDATE_PWD= "3";
    public static final String TYPE_UPDATE_INFO= "4";
    public String mobile,smstype;

    public String getMobile() {
        return mobile;
    }

    public String getSmstype() {
        return smstype;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setSmstype(String smstype) {
        this.smstype = smstype;
    }
}
