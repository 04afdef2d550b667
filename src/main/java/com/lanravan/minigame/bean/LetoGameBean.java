package com.lanravan.minigame.bean;

import java.util.List;

/**
 * 推荐游戏
 */
public class LetoGameBean {
    private String game_id;
    private String game_name;
    private String icon;
    private String play_num;
    private String publicity;
    private List<String> tags;

    public String getGame_id() {
        return game_id;
    }

    public String getGame_name() {
        return game_name;
    }

    public String getIcon() {
        return icon;
    }

    public String getPlay_num() {
        return play_num;
    }

    public String getPublicity() {
        return publicity;
    }

    public List<String> getTags() {
        return tags;
    }
}
