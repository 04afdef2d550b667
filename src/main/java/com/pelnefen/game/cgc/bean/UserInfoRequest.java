package com.pelnefen.game.cgc.bean;

import android.content.Context;

/**
 * Asks for the game-centre user of a platform user (its mobile); type 2, then 1.
 */
public class UserInfoRequest {
    private String mobile;
    private int type;

    public UserInfoRequest(Context ctx) {
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setType(int type) {
        this.type = type;
    }
}
