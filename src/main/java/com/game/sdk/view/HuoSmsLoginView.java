package com.game.sdk.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.game.sdk.domain.LoginResultBean;
import com.game.sdk.domain.RegisterMobileRequestBean;
import com.game.sdk.domain.SmsSendRequestBean;
import com.game.sdk.http.ApiUrls;
import com.game.sdk.http.HttpParamsBuild;
import com.game.sdk.http.HttpCallbackDecode;
import com.game.sdk.log.T;
import com.game.sdk.ui.HuoLoginActivity;
import com.game.sdk.util.InputValidator;
import com.game.sdk.util.JsonUtil2;
import com.game.sdk.util.ResUtil;
import com.kymjs.rxvolley.RxVolley;

/** 短信登录：手机号收验证码登录，新手机号即注册 */
public class HuoSmsLoginView extends HuoBaseView implements View.OnClickListener {
    private final HuoLoginActivity activity;
    private final EditText mobileInput;
    private final EditText codeInput;
    private final View sendButton;
    private final View submitButton;
    private final View backButton;

    public HuoSmsLoginView(Context context) {
        super(context);
        activity = (HuoLoginActivity) context;
        LayoutInflater.from(context).inflate(ResUtil.getResId(context, "layout", "huo_sdk_include_sms_login"), this);
        mobileInput = findViewById(ResUtil.getResId(context, "R.id.huo_sdk_et_mobile"));
        codeInput = findViewById(ResUtil.getResId(context, "R.id.huo_sdk_et_smsCode"));
        sendButton = findViewById(ResUtil.getResId(context, "R.id.huo_sdk_btn_sendSms"));
        submitButton = findViewById(ResUtil.getResId(context, "R.id.huo_sdk_btn_smsLoginSubmit"));
        backButton = findViewById(ResUtil.getResId(context, "R.id.huo_sdk_tv_back"));
        sendButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    /** Asks the server to text a code of the given SmsSendRequestBean type to the mobile. */
    static void sendCode(HuoLoginActivity activity, String mobile, String smsType) {
        if (!InputValidator.isPhone(mobile)) {
            T.show(activity, "请输入正确的手机号");
            return;
        }
        SmsSendRequestBean bean = new SmsSendRequestBean();
        bean.setMobile(mobile);
        bean.setSmstype(smsType);
        HttpParamsBuild paramsBuild = new HttpParamsBuild(JsonUtil2.getGson().toJson(bean));
        HttpCallbackDecode<Object> callBack = new HttpCallbackDecode<Object>(activity, paramsBuild.getAuthkey()) {
            @Override
            public void onDataSuccess(Object t) {
                T.show(activity, "验证码已发送");
            }
        };
        callBack.setShowTs(true);
        RxVolley.post(ApiUrls.smsSendUrl(), paramsBuild.getHttpParams(), callBack);
    }

    @Override
    public void onClick(View v) {
        final String mobile = mobileInput.getText().toString().trim();
        if (v == backButton) {
            activity.getPresenter().goBack();
        } else if (v == sendButton) {
            sendCode(activity, mobile, SmsSendRequestBean.TYPE_LOGIN);
        } else if (v == submitButton) {
            String code = codeInput.getText().toString().trim();
            if (!InputValidator.isPhone(mobile) || code.isEmpty()) {
                T.show(activity, "请输入手机号和验证码");
                return;
            }
            RegisterMobileRequestBean bean = new RegisterMobileRequestBean();
            bean.setGame_id(gameId);
            bean.setMobile(mobile);
            bean.setSmscode(code);
            bean.setSmstype(SmsSendRequestBean.TYPE_LOGIN);
            HttpParamsBuild paramsBuild = new HttpParamsBuild(JsonUtil2.getGson().toJson(bean));
            HttpCallbackDecode<LoginResultBean> callBack = new HttpCallbackDecode<LoginResultBean>(activity, paramsBuild.getAuthkey()) {
                @Override
                public void onDataSuccess(LoginResultBean t) {
                    if (t != null) {
                        activity.loggedIn(t, t.getUsername(), "", mobile);
                    }
                }
            };
            callBack.setShowTs(true);
            callBack.setShowLoading(true);
            callBack.setLoadingCancel(false);
            callBack.setLoadMsg("正在登录...");
            RxVolley.post(ApiUrls.mobileLoginUrl(), paramsBuild.getHttpParams(), callBack);
        }
    }
}
