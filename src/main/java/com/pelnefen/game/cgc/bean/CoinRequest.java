/*
 * A BaseBean request built from a Context that carries one gameCoinTwo amount, set through its
 * setter.
 */
package com.pelnefen.game.cgc.bean;

import android.content.Context;

public class CoinRequest extends BaseBean {
    private int gameCoinTwo;

    public CoinRequest (Context ctx) {
        super(ctx);
    }

    public void setGameCoinTwo(int gameCoinTwo) {
        this.gameCoinTwo = gameCoinTwo;
    }
}
