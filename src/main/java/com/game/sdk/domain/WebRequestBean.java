package com.game.sdk.domain;

import com.game.sdk.SdkConstant;

public class WebRequestBean {
          private String user_token;
    private long timestamp;
    public WebRequestBean() {
        user_token = SdkConstant.userToken;
        timestamp = System.currentTimeMillis() + SdkConstant.SERVER_TIME_INTERVAL;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getUser_token() {
        return user_token;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setUser_token(String user_token) {
        this.user_token = user_token;
    }
}
