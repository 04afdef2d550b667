package com.game.sdk.domain;

public class RoleInfo implements java.io.Serializable {
    private String party_name;
    private Float role_balence;
    private String role_id;
    private Integer role_level;
    private String role_name;
    private Integer role_type;
    private Integer role_vip;
    private String rolelevel_ctime;
    private String rolelevel_mtime;
    private String server_id;
    private String server_name;

    public RoleInfo() {
        role_type = 1;//默认角色类型
        role_balence = 0f;//默认角色的余额
    }

    public String getParty_name() {
        return party_name;
    }

    public Float getRole_balence() {
        return role_balence;
    }

    public String getRole_id() {
        return role_id;
    }

    public Integer getRole_level() {
        return role_level;
    }

    public String getRole_name() {
        return role_name;
    }

    public Integer getRole_type() {
        return role_type;
    }

    public Integer getRole_vip() {
        return role_vip;
    }

    public String getRolelevel_ctime() {
        return rolelevel_ctime;
    }

    public String getRolelevel_mtime() {
        return rolelevel_mtime;
    }

    public String getServer_id() {
        return server_id;
    }

    public String getServer_name() {
        return server_name;
    }

    public void setParty_name(String party_name) {
        this.party_name = party_name;
    }

    public void setRole_balence(Float role_balence) {
        this.role_balence = role_balence;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public void setRole_level(Integer role_level) {
        this.role_level = role_level;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public void setRole_type(Integer role_type) {
        this.role_type = role_type;
    }

    public void setRole_vip(Integer role_vip) {
        this.role_vip = role_vip;
    }

    public void setRolelevel_ctime(String rolelevel_ctime) {
        this.rolelevel_ctime = rolelevel_ctime;
    }

    public void setRolelevel_mtime(String rolelevel_mtime) {
        this.rolelevel_mtime = rolelevel_mtime;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }
}
