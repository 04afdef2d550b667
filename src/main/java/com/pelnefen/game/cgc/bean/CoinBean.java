/*
 * Holds one coin count, gameCoinOne, read through its single getter.
 */
package com.pelnefen.game.cgc.bean;

public class CoinBean {
    //金币
    private int gameCoinOne;

    public int getGameCoinOne() {
        return gameCoinOne;
    }
}
