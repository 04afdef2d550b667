package com.pelnefen.game.cgc.bean;

import android.content.Context;

public class OperationRequest extends BaseBean {
    private int opType = 4;

    public OperationRequest (Context ctx) {
        super(ctx);
    }
}
