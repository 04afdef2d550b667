package com.galrenex.leto.game.base.bean;

import java.io.Serializable;

/**
 * Where a game was clicked (list position, index) for the statistics of its start.
 */
public class GameExtendInfo implements Serializable {
    private int position;
    private int compact;
    private int index;
    private int type;

    public GameExtendInfo() {
    }

    public GameExtendInfo(int position, int compact, int index, int type) {
        this.position = position;
        this.compact = compact;
        this.index = index;
        this.type = type;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getIndex() {
        return index;
    }

    public void setGameExtendInfo(GameExtendInfo other) {
        if (other == null) {
            return;
        }
        this.position = other.position;
        this.compact = other.compact;
        this.index = other.index;
        this.type = other.type;
    }
}
