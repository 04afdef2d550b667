/*
 * A BaseBean request whose op type is preset to CGCConst.YIKE_OP_ERASE_RANK and has no setter.
 */
package com.pelnefen.game.cgc.bean;

import android.content.Context;

import com.pelnefen.game.cgc.CGCConst;

public class OperationRequest extends BaseBean {
    private int opType = CGCConst.YIKE_OP_ERASE_RANK;

    public OperationRequest (Context ctx) {
        super(ctx);
    }
}
