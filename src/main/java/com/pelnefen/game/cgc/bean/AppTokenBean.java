/*
 * Serializable holder of an integer app id, set through its one setter, and a preset open_token
 * string.
 */
package com.pelnefen.game.cgc.bean;

import java.io.Serializable;

public class AppTokenBean implements Serializable {
    private int app_id;
    private String open_token = "YOUR_OPEN_TOKEN";

    public void setApp_id(int app_id) {
        this.app_id = app_id;
    }
}
