package com.game.sdk.domain;

import com.game.sdk.SdkConstant;

public class InstallBean extends BaseRequestBean {
    private String channel_url;
    private String channel_id;
    private String client_key;
    public InstallBean(){
        channel_id = SdkConstant.PROJECT_CODE;
        client_key = SdkConstant.HS_CLIENTKEY;
        setUser_token(null);
    }

    public String getChannel_id() {
        return channel_id;
    }

    public String getChannel_url() {
        return channel_url;
    }

    public String getClient_key() {
        return client_key;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public void setChannel_url(String channel_url) {
        this.channel_url = channel_url;
    }

    public void setClient_key(String client_key) {
        this.client_key = client_key;
    }
}
