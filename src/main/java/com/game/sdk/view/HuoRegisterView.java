package com.game.sdk.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.game.sdk.domain.LoginResultBean;
import com.game.sdk.domain.UserNameRegisterRequestBean;
import com.game.sdk.http.ApiUrls;
import com.game.sdk.http.HttpCallbackDecode;
import com.game.sdk.http.HttpParamsBuild;
import com.game.sdk.log.T;
import com.game.sdk.ui.HuoLoginActivity;
import com.game.sdk.util.InputValidator;
import com.game.sdk.util.JsonUtil2;
import com.game.sdk.util.ResUtil;
import com.kymjs.rxvolley.RxVolley;

/** 用户名注册：注册成功即登录 */
public class HuoRegisterView extends HuoBaseView implements View.OnClickListener {
    private final HuoLoginActivity activity;
    private final EditText accountInput;
    private final EditText passwordInput;
    private final View submitButton;
    private final View backButton;

    public HuoRegisterView(Context context) {
        super(context);
        activity = (HuoLoginActivity) context;
        LayoutInflater.from(context).inflate(ResUtil.getResId(context, "layout", "huo_sdk_include_register"), this);
        accountInput = findViewById(ResUtil.getResId(context, "R.id.huo_sdk_et_registerAccount"));
        passwordInput = findViewById(ResUtil.getResId(context, "R.id.huo_sdk_et_registerPwd"));
        submitButton = findViewById(ResUtil.getResId(context, "R.id.huo_sdk_btn_registerSubmit"));
        backButton = findViewById(ResUtil.getResId(context, "R.id.huo_sdk_tv_back"));
        submitButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            activity.getPresenter().goBack();
            return;
        }
        final String account = accountInput.getText().toString().trim();
        final String pwd = passwordInput.getText().toString().trim();
        if (!InputValidator.isValidAccount(account)) {
            T.show(activity, "账号只能由6至16位英文或数字组成");
            return;
        }
        if (!InputValidator.isValidPassword(pwd)) {
            T.show(activity, "密码只能由6至16位英文或数字组成");
            return;
        }
        UserNameRegisterRequestBean bean = new UserNameRegisterRequestBean();
        bean.setGame_id(gameId);
        bean.setUsername(account);
        bean.setPassword(pwd);
        HttpParamsBuild paramsBuild = new HttpParamsBuild(JsonUtil2.getGson().toJson(bean));
        HttpCallbackDecode<LoginResultBean> callBack = new HttpCallbackDecode<LoginResultBean>(activity, paramsBuild.getAuthkey()) {
            @Override
            public void onDataSuccess(LoginResultBean t) {
                if (t != null) {
                    activity.loggedIn(t, account, pwd, t.getMobile());
                }
            }
        };
        callBack.setShowTs(true);
        callBack.setShowLoading(true);
        callBack.setLoadingCancel(false);
        callBack.setLoadMsg("正在注册...");
        RxVolley.post(ApiUrls.registerUrl(), paramsBuild.getHttpParams(), callBack);
    }
}
