package com.pelnefen.game.cgc.bean;

import android.content.Context;

public class RankRequest extends BaseBean {
    private String dayType;
    private int pageNum;
    private int pageSize;

    public RankRequest(Context ctx) {
        super(ctx);
    }

    public void setDayType(String dayType) {
        this.dayType = dayType;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
