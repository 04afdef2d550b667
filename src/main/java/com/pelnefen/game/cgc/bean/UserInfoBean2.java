/*
 * Serializable user profile with avatar URL, user name, two coin balances, cgc_guid and token,
 * each exposed by a getter and none by a setter; the explicit no-argument constructor leaves every
 * field at its default.
 */
package com.pelnefen.game.cgc.bean;

import java.io.Serializable;

public class UserInfoBean2 implements Serializable {
    private String avatarUrl;
    private String userName;
    private int gameCoinOne;
    private int gameCoinTwo;
    private String cgc_guid;
    private String token;

    public UserInfoBean2() {
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getUserName() {
        return userName;
    }

    public int getGameCoinOne() {
        return gameCoinOne;
    }

    public int getGameCoinTwo() {
        return gameCoinTwo;
    }

    public String getCgc_guid() {
        return cgc_guid;
    }

    public String getToken() {
        return token;
    }

}
