package com.galrenex.leto.game.base.login;

import com.galrenex.leto.game.base.bean.LoginErrorMsg;
import com.galrenex.leto.game.base.bean.LoginResultBean;

/**
 * Outcome of the MGC login dialog.
 */
public interface MgcLoginListener {
    void loginSuccess(LoginResultBean result);

    void loginError(LoginErrorMsg errorMsg);

    void loginCancelled();
}
