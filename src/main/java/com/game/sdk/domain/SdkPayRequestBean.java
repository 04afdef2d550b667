package com.game.sdk.domain;

public class SdkPayRequestBean extends BaseRequestBean {
        private String ipaynowVer;//iPayNow版本
        private CustomPayParam orderinfo;
        private RoleInfo roleinfo;

    public SdkPayRequestBean() {
        roleinfo = new RoleInfo();
    }

    public String getIpaynowVer() {
        return ipaynowVer;
    }

    public CustomPayParam getOrderinfo() {
        return orderinfo;
    }

    public RoleInfo getRoleinfo() {
        return roleinfo;
    }

    public void setIpaynowVer(String ipaynowVer) {
        this.ipaynowVer = ipaynowVer;
    }

    public void setOrderinfo(CustomPayParam orderinfo) {
        this.orderinfo = orderinfo;
    }

    public void setRoleinfo(RoleInfo roleinfo) {
        this.roleinfo = roleinfo;
    }
}
