package com.game.sdk.domain;

/** The notice the server hands back with a login (LoginResultBean.notice), shown once the user is in. */
public class Notice {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
