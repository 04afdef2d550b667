package com.lanravan.minigame.config;

import org.json.JSONObject;

/**
 * EventBus 页面间消息：message 区分事件，name/status/jsonObject 携带数据
 */
public class EventMessage {
    private String message;
    private String name;
    private int status;
    private JSONObject jsonObject;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public void setJsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }
}
