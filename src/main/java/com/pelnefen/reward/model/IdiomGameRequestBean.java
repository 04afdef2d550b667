package com.pelnefen.reward.model;

import android.content.Context;

import com.galrenex.leto.game.base.mgc.bean.BaseUserRequestBean;

/**
 * 成语题目的请求：用户信息加页码。
 */
public class IdiomGameRequestBean extends BaseUserRequestBean {
    private int page;

    public IdiomGameRequestBean(Context context) {
        super(context);
    }

    public void setPage(int page) {
        this.page = page;
    }
}
