/*
 * A BaseBean request built from a Context that names one game by its id.
 */
package com.pelnefen.game.cgc.bean;

import android.content.Context;

public class GameLaunchRequest extends BaseBean {

    private String gameId;

    public GameLaunchRequest(Context ctx) {
        super(ctx);
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

}
