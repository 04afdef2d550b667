/*
 * A BaseBean request built from a Context, holding the id of one game.
 */
package com.pelnefen.game.cgc.bean;

import android.content.Context;

public class GameDetailRequest extends BaseBean {

    private String gameId;

    public GameDetailRequest(Context ctx) {
        super(ctx);
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

}
