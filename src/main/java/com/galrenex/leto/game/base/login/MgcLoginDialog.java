package com.galrenex.leto.game.base.login;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galrenex.leto.game.base.MgcAccountManager;
import com.galrenex.leto.game.base.bean.LoginErrorMsg;
import com.galrenex.leto.game.base.bean.LoginResultBean;
import com.galrenex.leto.game.base.listener.SyncUserInfoListener;
import com.galrenex.leto.game.base.mgc.dialog.BaseDialog;
import com.galrenex.leto.game.base.utils.MResource;

/**
 * The platform's login: the user gives a mobile number, the platform account of that number becomes the
 * current user (through the account sync), and the listener hears the outcome.
 */
public class MgcLoginDialog {
    private BaseDialog _dialog;

    public MgcLoginDialog() {
    }

    public void showLogin(final Context context, final MgcLoginListener listener) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        final BaseDialog dialog = new BaseDialog(context);
        _dialog = dialog;
        View view = View.inflate(context, MResource.getIdByName(context, "R.layout.leto_mgc_dialog_login"), null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        final EditText mobileInput = view.findViewById(MResource.getIdByName(context, "R.id.leto_mobile"));
        final TextView errorView = view.findViewById(MResource.getIdByName(context, "R.id.leto_error"));
        final TextView loginButton = view.findViewById(MResource.getIdByName(context, "R.id.leto_login"));
        final boolean[] finished = new boolean[1];
        dialog.setOnCancelListener(d -> {
            if (!finished[0] && listener != null) {
                finished[0] = true;
                listener.loginCancelled();
            }
        });
        view.findViewById(MResource.getIdByName(context, "R.id.leto_close")).setOnClickListener(v -> dialog.cancel());
        loginButton.setOnClickListener(v -> {
            String mobile = mobileInput.getText().toString().trim();
            if (!isMobile(mobile)) {
                errorView.setText(MResource.getIdByName(context, "R.string.leto_login_mobile_invalid"));
                errorView.setVisibility(View.VISIBLE);
                return;
            }
            errorView.setVisibility(View.GONE);
            loginButton.setEnabled(false);
            MgcAccountManager.syncAccount(context, mobile, "", true, 0, "", new SyncUserInfoListener() {
                @Override
                public void onSuccess(LoginResultBean result) {
                    finished[0] = true;
                    dialog.dismiss();
                    if (listener != null) listener.loginSuccess(result);
                }

                @Override
                public void onFail(String code, String msg) {
                    loginButton.setEnabled(true);
                    errorView.setText(TextUtils.isEmpty(msg) ? context.getString(MResource.getIdByName(context, "R.string.leto_login_failed")) : msg);
                    errorView.setVisibility(View.VISIBLE);
                    if (listener != null) listener.loginError(new LoginErrorMsg(code, msg));
                }
            });
        });
        dialog.show();
    }

    /** an 11-digit mainland mobile number starting with 1 */
    static boolean isMobile(String s) {
        return s != null && s.length() == 11 && s.charAt(0) == '1' && TextUtils.isDigitsOnly(s);
    }
}
