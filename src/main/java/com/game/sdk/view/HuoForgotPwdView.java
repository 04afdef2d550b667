package com.game.sdk.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.game.sdk.domain.ResetPwdRequestBean;
import com.game.sdk.domain.SmsSendRequestBean;
import com.game.sdk.http.ApiUrls;
import com.game.sdk.http.HttpCallbackDecode;
import com.game.sdk.http.HttpParamsBuild;
import com.game.sdk.log.T;
import com.game.sdk.ui.HuoLoginActivity;
import com.game.sdk.util.InputValidator;
import com.game.sdk.util.JsonUtil2;
import com.game.sdk.util.ResUtil;
import com.kymjs.rxvolley.RxVolley;

/** 找回密码：手机验证码设置新密码，然后回到登录页 */
public class HuoForgotPwdView extends HuoBaseView implements View.OnClickListener {
    private final HuoLoginActivity activity;
    private final EditText mobileInput;
    private final EditText codeInput;
    private final EditText passwordInput;
    private final View sendButton;
    private final View submitButton;
    private final View backButton;

    public HuoForgotPwdView(Context context) {
        super(context);
        activity = (HuoLoginActivity) context;
        LayoutInflater.from(context).inflate(ResUtil.getResId(context, "layout", "huo_sdk_include_forgot_pwd"), this);
        mobileInput = findViewById(ResUtil.getResId(context, "R.id.huo_sdk_et_mobile"));
        codeInput = findViewById(ResUtil.getResId(context, "R.id.huo_sdk_et_smsCode"));
        passwordInput = findViewById(ResUtil.getResId(context, "R.id.huo_sdk_et_newPwd"));
        sendButton = findViewById(ResUtil.getResId(context, "R.id.huo_sdk_btn_sendSms"));
        submitButton = findViewById(ResUtil.getResId(context, "R.id.huo_sdk_btn_resetPwdSubmit"));
        backButton = findViewById(ResUtil.getResId(context, "R.id.huo_sdk_tv_back"));
        sendButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        final String mobile = mobileInput.getText().toString().trim();
        if (v == backButton) {
            activity.getPresenter().goBack();
        } else if (v == sendButton) {
            HuoSmsLoginView.sendCode(activity, mobile, SmsSendRequestBean.TYPE_UPDATE_PWD);
        } else if (v == submitButton) {
            String code = codeInput.getText().toString().trim();
            String pwd = passwordInput.getText().toString().trim();
            if (!InputValidator.isPhone(mobile) || code.isEmpty()) {
                T.show(activity, "请输入手机号和验证码");
                return;
            }
            if (!InputValidator.isValidPassword(pwd)) {
                T.show(activity, "密码只能由6至16位英文或数字组成");
                return;
            }
            ResetPwdRequestBean bean = new ResetPwdRequestBean();
            bean.setMobile(mobile);
            bean.setSmscode(code);
            bean.setNewpassword(pwd);
            HttpParamsBuild paramsBuild = new HttpParamsBuild(JsonUtil2.getGson().toJson(bean));
            HttpCallbackDecode<Object> callBack = new HttpCallbackDecode<Object>(activity, paramsBuild.getAuthkey()) {
                @Override
                public void onDataSuccess(Object t) {
                    T.show(activity, "密码已重置，请登录");
                    activity.getPresenter().goBack();
                    activity.loginPage().fillAccount(mobile);
                }
            };
            callBack.setShowTs(true);
            callBack.setShowLoading(true);
            RxVolley.post(ApiUrls.resetPwdUrl(), paramsBuild.getHttpParams(), callBack);
        }
    }
}
