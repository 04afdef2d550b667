package com.game.sdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.game.sdk.HuosdkManager;
import com.game.sdk.domain.LoginResultBean;
import com.game.sdk.domain.LogincallBack;
import com.game.sdk.listener.OnLoginListener;
import com.game.sdk.store.TokenStore;
import com.game.sdk.store.db.AccountDb;
import com.game.sdk.view.HuoBaseView;
import com.game.sdk.view.HuoForgotPwdView;
import com.game.sdk.view.HuoKYCView;
import com.game.sdk.view.HuoLoginView;
import com.game.sdk.view.HuoRegisterView;
import com.game.sdk.view.HuoSmsLoginView;
import com.game.sdk.view.PayPageController;

/**
 * The SDK's login screen: account login, register, SMS login and password reset pages, then the real-name page
 * for a user who has not given one. Finishes once the user is in.
 */
public class HuoLoginActivity extends Activity {
    private PayPageController presenter;
    private HuoLoginView loginView;
    private HuoRegisterView registerView;
    private HuoSmsLoginView smsLoginView;
    private HuoForgotPwdView forgotPwdView;
    private HuoKYCView kycView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HuosdkManager.getInstance().watchActivities(getApplication());
        presenter = new PayPageController(this);
        String gameId = getIntent().getStringExtra("game_id");
        FrameLayout root = new FrameLayout(this);
        loginView = new HuoLoginView(this);
        registerView = new HuoRegisterView(this);
        smsLoginView = new HuoSmsLoginView(this);
        forgotPwdView = new HuoForgotPwdView(this);
        kycView = new HuoKYCView(this);
        for (HuoBaseView page : new HuoBaseView[]{loginView, registerView, smsLoginView, forgotPwdView, kycView}) {
            page.setGameId(gameId);
            root.addView(page, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            presenter.addView(page);
        }
        setContentView(root);
        presenter.showView(loginView);
    }

    public PayPageController getPresenter() {
        return presenter;
    }

    public HuoBaseView registerPage() {
        return registerView;
    }

    public HuoBaseView forgotPwdPage() {
        return forgotPwdView;
    }

    public HuoBaseView smsLoginPage() {
        return smsLoginView;
    }

    public HuoLoginView loginPage() {
        return loginView;
    }

    /**
     * A login (or register) went through: keeps the token, tells the game and remembers the account, then hands on
     * to onLoginResult. Used by the register and SMS pages; the account page does the same itself.
     */
    public void loggedIn(LoginResultBean result, String username, String password, String mobile) {
        TokenStore.saveToken(result.getCp_user_token());
        HuosdkManager.notice = result.getNotice();
        OnLoginListener listener = HuosdkManager.getInstance().getLoginListener();
        if (listener != null) {
            listener.loginSuccess(new LogincallBack(result.getMem_id(), result.getCp_user_token()));
        }
        AccountDb.getInstance(this).saveUser(username, password, mobile);
        onLoginResult(result);
    }

    /**
     * The end of a login: a user without a real name (realname_status 0) goes on to the real-name page; null (the
     * real-name page is done) or a verified user closes the screen.
     */
    public void onLoginResult(LoginResultBean result) {
        if (result != null && result.getRealname_status() == 0) {
            presenter.clearViews();
            presenter.showView(kycView);
            return;
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        if (presenter.isBackEnabled()) {
            if (presenter.isRootPage()) {
                super.onBackPressed();
            } else {
                presenter.goBack();
            }
        }
    }
}
