package com.pelnefen.game.cgc.bean;

import android.content.Context;

/**
 * A game-centre request: the device profile plus the game-centre user's guid and token.
 */
public class BaseBean extends DeviceProfile {
    private String guid;
    private String token;

    public BaseBean(Context context) {
        super(context);
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
