package com.pelnefen.reward.event;

/**
 * EventBus 消息：福利页面的一种事件（1 为页面请求，2 为小游戏返回）。
 */
public class EventTypeInfo {
    private final int type;

    public EventTypeInfo(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
