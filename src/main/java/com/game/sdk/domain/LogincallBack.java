package com.game.sdk.domain;

/** What a game learns of a login: the member id and the token to check it with its server. */
public class LogincallBack {
    public String mem_id;
    public String user_token;

    public LogincallBack(String mem_id, String user_token) {
        this.mem_id = mem_id;
        this.user_token = user_token;
    }
}
