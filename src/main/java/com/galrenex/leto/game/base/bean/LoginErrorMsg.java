package com.galrenex.leto.game.base.bean;

/**
 * Why an MGC login failed.
 */
public class LoginErrorMsg {
    public String code;
    public String msg;

    public LoginErrorMsg(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
