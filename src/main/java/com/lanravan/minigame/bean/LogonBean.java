package com.lanravan.minigame.bean;

/**
 * 登录结果
 */
public class LogonBean {
    private int playerId;
    private String token;
    private String nickname;
    private String headimgurl;
    private String openid;

    public int getPlayerId() {
        return playerId;
    }

    public String getToken() {
        return token;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getOpenid() {
        return openid;
    }
}
