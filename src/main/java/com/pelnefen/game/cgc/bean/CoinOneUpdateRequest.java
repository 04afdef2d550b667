package com.pelnefen.game.cgc.bean;

import android.content.Context;

public class CoinOneUpdateRequest extends BaseBean {
    private int opType;
    private String requestId;
    private String auth;
    private int gameCoinOne;

    public CoinOneUpdateRequest(Context ctx) {
        super(ctx);
    }

    public void setOpType(int opType) {
        this.opType = opType;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public void setGameCoinOne(int gameCoinOne) {
        this.gameCoinOne = gameCoinOne;
    }
}
