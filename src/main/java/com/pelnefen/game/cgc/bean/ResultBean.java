package com.pelnefen.game.cgc.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The game-centre answer: the games of the game centre (handed on to the game as JSON).
 */
public class ResultBean implements Serializable {
    private List<GameCenterData_Game> gameList;
}
