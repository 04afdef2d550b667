package com.pelnefen.reward.model;

/**
 * 福利页的一个模块，按类型（1、2、3、4）选用模块的样式。
 */
public class RewardModuleBean {
    private final int type;

    public RewardModuleBean(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
