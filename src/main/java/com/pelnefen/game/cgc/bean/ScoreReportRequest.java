package com.pelnefen.game.cgc.bean;

import android.content.Context;

import com.pelnefen.game.cgc.model.YikeScoreReport;

public class ScoreReportRequest extends BaseBean {
    private String requestId;
    private String auth;
    private YikeScoreReport actions;

    public ScoreReportRequest(Context ctx) {
        super(ctx);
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

    public void setActions(YikeScoreReport actions) {
        this.actions = actions;
    }
}
