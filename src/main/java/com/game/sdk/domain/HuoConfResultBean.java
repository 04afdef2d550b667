package com.game.sdk.domain;

public class HuoConfResultBean {
    private String cs_qrcode,cs_wechat,privacy_url;

    public String getCs_qrcode() {
        return cs_qrcode;
    }

    public String getCs_wechat() {
        return cs_wechat;
    }

    public String getPrivacy_url() {
        return privacy_url;
    }

    public void setCs_qrcode(String cs_qrcode) {
        this.cs_qrcode = cs_qrcode;
    }

    public void setCs_wechat(String cs_wechat) {
        this.cs_wechat = cs_wechat;
    }

    public void setPrivacy_url(String privacy_url) {
        this.privacy_url = privacy_url;
    }
}
