package com.pelnefen.reward.event;

/**
 * EventBus 消息：用户信息类事件；类型 8 时 nickName 携带页面要执行的 JsRefreshMethodBean（JSON）。
 */
public class EventUserInfo {
    private final int type;
    private final String userId;
    private final String nickName;

    public EventUserInfo(int type, String userId, String nickName) {
        this.type = type;
        this.userId = userId;
        this.nickName = nickName;
    }

    public int getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }
}
