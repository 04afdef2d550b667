package com.galrenex.leto.game.base.listener;

import com.galrenex.leto.game.base.bean.LoginResultBean;

/**
 * Outcome of syncing the host's user with the platform.
 */
public interface SyncUserInfoListener {
    void onSuccess(LoginResultBean loginResultBean);

    void onFail(String code, String msg);
}
