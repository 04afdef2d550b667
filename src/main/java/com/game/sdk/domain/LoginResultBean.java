package com.game.sdk.domain;

public class LoginResultBean {
    private String agentgame,birthday;
    private String cp_user_token;
    private int is_adult;
    private String mem_id,mobile;
    private int realname_status;
    private String username;

    private Notice notice;

    public String getAgentgame() {
        return agentgame;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCp_user_token() {
        return cp_user_token;
    }

    public int getIs_adult() {
        return is_adult;
    }

    public String getMem_id() {
        return mem_id;
    }

    public String getMobile() {
        return mobile;
    }

    public Notice getNotice() {
        return notice;
    }

    public int getRealname_status() {
        return realname_status;
    }

    public String getUsername() {
        return username;
    }

    public void setAgentgame(String agentgame) {
        this.agentgame = agentgame;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCp_user_token(String cp_user_token) {
        this.cp_user_token = cp_user_token;
    }

    public void setIs_adult(int is_adult) {
        this.is_adult = is_adult;
    }

    public void setMem_id(String mem_id) {
        this.mem_id = mem_id;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNotice(Notice notice) {
        this.notice = notice;
    }

    public void setRealname_status(int realname_status) {
        this.realname_status = realname_status;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
