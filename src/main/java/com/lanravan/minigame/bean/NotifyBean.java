package com.lanravan.minigame.bean;

/**
 * 系统公告
 */
public class NotifyBean {
    private int type;
    private String content;
    private String createTime;
    private String url;

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getUrl() {
        return url;
    }
}
