package com.game.sdk.domain;

/** Real-name check of the logged-in user: name and id card number. */
public class KYCRequestBean extends BaseRequestBean {
    private String name;
    private String idNum;

    public void setName(String name) {
        this.name = name;
    }

    public void setIdNum(String idNum) {
        this.idNum = idNum;
    }
}
