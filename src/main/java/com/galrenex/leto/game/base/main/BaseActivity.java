package com.galrenex.leto.game.base.main;

import android.app.Activity;

import com.galrenex.leto.game.base.utils.DialogUtil;

/**
 * Base of the platform's screens: a loading dialog they show while they wait.
 */
public class BaseActivity extends Activity {

    public void showLoading(String msg) {
        DialogUtil.showDialog(this, msg);
    }

    public void dismissLoading() {
        DialogUtil.dismissDialog();
    }
}
