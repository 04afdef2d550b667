/*
 * A BaseBean request fixed at page 1 with 10 items per page.
 */
package com.pelnefen.game.cgc.bean;

import android.content.Context;

public class PagedRequest extends BaseBean {

    private int pageNum = 1;
    private int pageSize = 10;

    public PagedRequest(Context ctx) {
        super(ctx);
    }

}
