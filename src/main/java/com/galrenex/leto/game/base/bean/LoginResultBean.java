package com.galrenex.leto.game.base.bean;

import java.io.Serializable;

/**
 * The answer of an MGC login or account sync (kept by LoginManager).
 */
public class LoginResultBean implements Serializable {
    private String mem_id;
    private String mobile;
    private String username;
    private String cp_user_token;

    public String getMem_id() {
        return mem_id;
    }

    public void setMem_id(String mem_id) {
        this.mem_id = mem_id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getCp_user_token() {
        return cp_user_token;
    }

    public void setCp_user_token(String cp_user_token) {
        this.cp_user_token = cp_user_token;
    }

}
