/*
 * Collects a real name and ID-card number, validates them locally, then posts them as a KYC
 * request; a non-null server result ends the flow through the hosting activity's
 * onLoginResult(null). An exit button first lets the game's exit listener take over, otherwise
 * tries a sandbox engine's gentle exit through reflection and falls back to killing the process.
 * The view must live in a HuoLoginActivity because initView casts its context, and every
 * constructor runs initView so all inflation paths wire the same controls.
 */
package com.game.sdk.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.game.sdk.HuosdkManager;
import com.game.sdk.domain.BaseResultBean;
import com.game.sdk.domain.KYCRequestBean;
import com.game.sdk.http.ApiUrls;
import com.game.sdk.http.HttpCallbackDecode;
import com.game.sdk.http.HttpParamsBuild;
import com.game.sdk.listener.OnExitListener;
import com.game.sdk.log.T;
import com.game.sdk.ui.HuoLoginActivity;
import com.game.sdk.util.InputValidator;
import com.game.sdk.util.JsonUtil2;
import com.game.sdk.util.ResUtil;
import com.kymjs.rxvolley.RxVolley;

import java.lang.reflect.Method;

public class HuoKYCView extends HuoBaseView implements View.OnClickListener {

    //退出游戏按钮
    private Button exitButton;
    //姓名和身份证号
    private EditText realNameInput;
    private EditText idCardInput;
    //提交按钮
    private Button submitButton;

    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private HuoLoginActivity activity;
    private HuoPresenter presenter;

    /**
     * Reports false so callers that check it before navigating back keep the user on this page.
     */
    @Override
    public boolean canGoBack() {
        return false;
    }

    public HuoKYCView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // A ClassCastException is thrown if the view is created with any other context, including
        // a wrapper around the activity.
        activity = (HuoLoginActivity) getContext();
        presenter = activity.getPresenter();

        // Passing this as root attaches the layout as children, so the findViewById lookups below
        // only work after this call.
        LayoutInflater.from(getContext()).inflate(
                ResUtil.getResId(getContext(), "layout", "huo_sdk_include_kyc"), this);

        int resid_huo_sdk_exit_game = ResUtil.getResId(activity, "R.id.exit_game");
        exitButton = this.findViewById(resid_huo_sdk_exit_game);

        int resid_huo_sdk_submit = ResUtil.getResId(activity, "R.id.submit");
        submitButton = findViewById(resid_huo_sdk_submit);

        int resid_huo_sdk_real_name = ResUtil.getResId(activity, "R.id.real_name");
        realNameInput = findViewById(resid_huo_sdk_real_name);

        int resid_id_card = ResUtil.getResId(activity, "R.id.id_card");
        idCardInput = findViewById(resid_id_card);

        exitButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == exitButton.getId()) {
            OnExitListener exitListener = HuosdkManager.getInstance().getExitListener();
            if (exitListener != null) {
                // A true return means the game handled the exit itself, so nothing further happens
                // here.
                boolean exitGame = exitListener.onRequestExitGame();
                if(exitGame){
                    return;
                }
            }

            // 沙盒环境下通过 LSBEngine 退出顶层应用，否则直接结束进程
            try {
                // If the class or either method cannot be found, the exception lands in the catch
                // below and the process is killed instead.
                Class<?> LSBEngineClass = Class.forName("com.pelnefen.sandbox.engine.LSBEngine");
                Method LSBEngineMethod = LSBEngineClass.getDeclaredMethod("get");
                Object LSBEngineInstance = LSBEngineMethod.invoke(null);
                Method gentlyExitTopAppMethod = LSBEngineClass.getDeclaredMethod("gentlyExitTopApp");

                // getDeclaredMethod throws rather than returning null, so the kill branch is
                // reached only when get() returns null.
                if(LSBEngineInstance != null && gentlyExitTopAppMethod != null) {
                    gentlyExitTopAppMethod.invoke(LSBEngineInstance);
                    // After the gentle exit the activity is still told the flow ended, with no
                    // result object.
                    activity.onLoginResult(null);
                } else {
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            } catch (Throwable e) {
                android.os.Process.killProcess(android.os.Process.myPid());
            }

        } else if (v.getId() == submitButton.getId()) {
            submit();
        }
    }

    private void submit() {
        String realName = realNameInput.getText().toString().trim();

        String idCard = idCardInput.getText().toString().trim();

        // The ID is checked before the name, so when both are wrong only the ID-card toast
        // appears; both values are trimmed first, so "  " as a name counts as empty.
        if (!InputValidator.isValidIdCard(idCard)){
            T.show(activity, "身份证号码不合法");
            return;
        }

        if (TextUtils.isEmpty(realName)){
            T.show(activity, "姓名不能为空");
            return;
        }

        // The bean is serialized to JSON with Gson; HttpParamsBuild wraps that JSON and supplies
        // the auth key the callback needs to decode the reply.
        KYCRequestBean kycRequestBean = new KYCRequestBean();
        kycRequestBean.setGame_id(gameId);
        kycRequestBean.setName(realName);
        kycRequestBean.setIdNum(idCard);
        HttpParamsBuild paramsBuild = new HttpParamsBuild(JsonUtil2.getGson().toJson(kycRequestBean));
        HttpCallbackDecode<BaseResultBean> callBack = new HttpCallbackDecode<BaseResultBean>(activity, paramsBuild.getAuthkey()) {
            @Override
            public void onDataSuccess(BaseResultBean t) {
                // A null result leaves the user on this page with no navigation.
                if (t != null) {
                    activity.onLoginResult(null);
                }
            }
        };
        callBack.setShowTs(true);
        // The loading dialog cannot be cancelled while the request runs.
        callBack.setLoadingCancel(false);
        callBack.setShowLoading(true);
        callBack.setLoadMsg("正在提交...");

        RxVolley.post(ApiUrls.kycUrl(), paramsBuild.getHttpParams(), callBack);
    }

    public HuoKYCView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HuoKYCView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public HuoKYCView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }
}
