package com.galrenex.leto.game.base.be.net;

import com.galrenex.leto.game.base.be.bean.mgc.MgcAdBean;

import java.util.List;

/**
 * Result of an ad request that answers with MGC ad beans.
 */
public interface IAdCallback {
    void onSuccess(List<MgcAdBean> ads);

    void onFail(int code, String msg);
}
