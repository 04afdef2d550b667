package com.pelnefen.game.cgc.bean;

import android.content.Context;

public class RechargeRequest extends BaseBean {
    private int typeId;
    private String type;

    public RechargeRequest(Context ctx) {
        super(ctx);
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
