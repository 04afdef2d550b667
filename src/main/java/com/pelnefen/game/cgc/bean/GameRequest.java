/*
 * A BaseBean request built from a Context, carrying one game id string.
 */
package com.pelnefen.game.cgc.bean;

import android.content.Context;

public class GameRequest extends BaseBean {

    private String gameId;

    public GameRequest(Context ctx) {
        super(ctx);
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

}
