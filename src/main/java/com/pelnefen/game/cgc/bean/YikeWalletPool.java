package com.pelnefen.game.cgc.bean;

import java.io.Serializable;

/**
 * The prize pool of one game of the game centre.
 */
public class YikeWalletPool implements Serializable {
    private String gameId;
    private String gameName;
    private String allWalletPool;

    public String getGameId() {
        return gameId;
    }
}
