package com.pelnefen.reward.model;

/**
 * 福利入口格子的一项：福利类型（RewardType）与图标。
 */
public class RewardGame {
    private int type;
    private int iconId;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }
}
