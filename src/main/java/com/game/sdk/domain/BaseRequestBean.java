package com.game.sdk.domain;

import com.game.sdk.SdkConstant;

public class BaseRequestBean {
    private String app_id, client_id, from,agentgame, user_token;
    private long timestamp;
    private DeviceBean device;
    private String packagename;
    private String sb_app_id;//沙盒登录id
    private String game_id;//登录的游戏id
    private String mgcu;//mgc的用户唯一id
    public BaseRequestBean() {
        app_id = SdkConstant.HS_APPID;
        client_id = SdkConstant.HS_CLIENTID;
        from = SdkConstant.FROM;
        agentgame = SdkConstant.HS_AGENT;
        user_token = SdkConstant.userToken;
        timestamp = 0;
        device = SdkConstant.deviceBean;
        packagename = SdkConstant.packageName;
        sb_app_id = SdkConstant.SANDBOX_APP_ID;
        game_id = "";
        mgcu = SdkConstant.MGC_UID;

        timestamp = System.currentTimeMillis() + SdkConstant.SERVER_TIME_INTERVAL;

    }


    public String getAgentgame() {
        return agentgame;
    }

    public String getApp_id() {
        return app_id;
    }

    public String getClient_id() {
        return client_id;
    }

    public DeviceBean getDevice() {
        return device;
    }

    public String getFrom() {
        return from;
    }

    public String getGame_id() {
        return game_id;
    }

    public String getMgcu() {
        return mgcu;
    }

    public String getPackagename() {
        return packagename;
    }

    public String getSb_app_id() {
        return sb_app_id;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getUser_token() {
        return user_token;
    }

    public void setAgentgame(String agentgame) {
        this.agentgame = agentgame;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public void setDevice(DeviceBean device) {
        this.device = device;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public void setMgcu(String mgcu) {
        this.mgcu = mgcu;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public void setSb_app_id(String sb_app_id) {
        this.sb_app_id = sb_app_id;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setUser_token(String user_token) {
        this.user_token = user_token;
    }
}
