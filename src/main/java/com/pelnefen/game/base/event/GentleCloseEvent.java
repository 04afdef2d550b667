package com.pelnefen.game.base.event;

/**
 * Asks the game container running the game to close it gently.
 */
public class GentleCloseEvent {
    private String appId;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
