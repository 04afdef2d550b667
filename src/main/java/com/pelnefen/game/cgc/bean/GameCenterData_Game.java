package com.pelnefen.game.cgc.bean;

import java.io.Serializable;

/**
 * A game of the game-centre list: its platform id (launch) and its game-centre id (matchmaking).
 */
public class GameCenterData_Game implements Serializable {
    private int id;
    private String gameId;

    public int getId() {
        return id;
    }

    public String getGameId() {
        return gameId;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GameCenterData_Game && ((GameCenterData_Game) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
