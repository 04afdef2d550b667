/*
 * Signs a user in with a phone number and an SMS code. The code button checks the number, posts it
 * to the phone-code endpoint and starts a 60-second countdown on the button. The logon button
 * needs the agreement box ticked, a valid number and a six-digit code, then posts all three with
 * type 0. Replies arrive in onSucceed keyed by request id. A logon reply is parsed into a
 * LogonBean, and its player id, token, nickname and avatar are saved to preferences with the
 * logged-in flag before the screen closes. Queued countdown ticks are dropped in onDestroy.
 */
package com.lanravan.minigame.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanravan.minigame.R;
import com.lanravan.minigame.base.ActivityTaskManager;
import com.lanravan.minigame.base.BaseActivity;
import com.lanravan.minigame.base.BaseApplication;
import com.lanravan.minigame.bean.LogonBean;
import com.lanravan.minigame.config.Constants;
import com.lanravan.minigame.network.HttpApi;
import com.lanravan.minigame.network.HttpParam;
import com.lanravan.minigame.network.NetWorkListener;
import com.lanravan.minigame.network.RxVolleyCache;
import com.lanravan.minigame.utils.JsonUtilComm;
import com.lanravan.minigame.utils.PreferenceUtils;
import com.lanravan.minigame.utils.SystemTools;
import com.lanravan.minigame.utils.ToastUtil;
import com.lanravan.minigame.utils.Utility;
import com.pelnefen.sandbox.cpl.LetoSandBoxCPL;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class LogoOtherActivity extends BaseActivity implements NetWorkListener {
    private FrameLayout returnLayout;
    private EditText phoneLabel, codeLabel;
    private TextView codeBtn,logonBtn,userEdit,privEdit;
    private CheckBox checkBox;
    private ImageView clearBtn;
    /**
     * One Handler drives every countdown tick, so onDestroy can drop them all with a single
     * removeCallbacksAndMessages(null).
     */
    private final Handler codeHandler = new Handler();

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_logon_other);
        ActivityTaskManager.getInstance().putActivity("LogoOtherActivity", LogoOtherActivity.this);
    }

    @Override
    protected void initView() {
        returnLayout = getView(R.id.returnLayout);
        phoneLabel = getView(R.id.phoneLabel);
        codeLabel = getView(R.id.codeLabel);
        codeBtn = getView(R.id.codeBtn);
        logonBtn = getView(R.id.logonBtn);
        userEdit = getView(R.id.userEdit);
        privEdit = getView(R.id.privEdit);
        checkBox=getView(R.id.checkBox);
        clearBtn=getView(R.id.clearBtn);
        returnLayout.setOnClickListener(this);
        codeBtn.setOnClickListener(this);
        logonBtn.setOnClickListener(this);
        userEdit.setOnClickListener(this);
        privEdit.setOnClickListener(this);
        clearBtn.setOnClickListener(this);

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.returnLayout:
                finish();
                break;
            case R.id.codeBtn:
                SystemTools.hideKeyBoard(phoneLabel);
                getCode();
                break;
            case R.id.logonBtn:
                Logon();
                SystemTools.hideKeyBoard(phoneLabel);
                break;
            case R.id.userEdit:
                Intent intent1 = new Intent(this, WebViewActivity.class);
                // Both agreement links open WebViewActivity with a url and a title extra; only the
                // URL constant and the title differ.
                intent1.putExtra("url", Constants.AGREEMENT_REGISTER_URL);
                intent1.putExtra("title", "用户协议");
                startActivity(intent1);
                break;
            case R.id.privEdit:
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url", Constants.PRIVACY_REGISTER_URL);
                intent.putExtra("title", "隐私政策");
                startActivity(intent);
                break;
            case R.id.clearBtn:
                phoneLabel.setText("");
                break;
        }
    }

    private void getCode() {
        String phone = phoneLabel.getText().toString();
        // An invalid number returns before the dialog is shown, so no request is sent and the
        // countdown does not start.
        if (!SystemTools.isMobileNO(phone)) {
            ToastUtil.showToast("请输入正确的手机号");
            return;
        }
        showProgressDialog(LogoOtherActivity.this, true);

        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        RxVolleyCache.jsonPost(HttpApi.POST_PHONE_CODE, HttpApi.POST_PHONE_CODE_ID, new HttpParam(params).getHttpParams(), this, LogoOtherActivity.this);

        // The countdown starts as soon as the request is sent, without waiting for the reply, so
        // the button stays disabled for 60 seconds either way.
        startCodeTime(60);
    }

    // Counts the code button down once per second, keeping the remaining seconds in its tag
    private void startCodeTime(final int i)
    {
        // The tag holds the remaining count, and each tick reads it back. For example,
        // startCodeTime(60) shows "60秒", then 59, 58 and so on, once a second. A call with 0
        // restores the "获取验证码" label and makes the button clickable again.
        codeBtn.setTag(i);
        // Zero or below ends the chain without posting another tick.
        if(i<=0){
            codeBtn.setText("获取验证码");
            codeBtn.setClickable(true);
            return;
        }else {
            codeBtn.setClickable(false);
            codeBtn.setText(i+"秒");
        }
        codeHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The cast works because setTag was given an int, which is stored boxed as an
                // Integer.
                int t= (Integer) codeBtn.getTag();
                startCodeTime(t-1);
            }
        }, 1000);
    }
    private void Logon() {
        // The agreement box is checked first, so an unticked box blocks the request even when the
        // number and code are valid.
        if(!checkBox.isChecked()){
            ToastUtil.showToast("请先阅读并同意《用户协议》和《隐私政策》");
            return;
        }
        String phone = phoneLabel.getText().toString();
        String code = codeLabel.getText().toString();
        if (!SystemTools.isMobileNO(phone)) {
            ToastUtil.showToast("请输入正确的手机号");
            return;
        }
        // Only the length is checked here; the characters of the code are not validated.
        if (code.length() != 6) {
            ToastUtil.showToast("请输入正确的验证码");
            return;
        }
        showProgressDialog(LogoOtherActivity.this, true);
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("code", code);
        params.put("type", 0);
        RxVolleyCache.jsonPost(HttpApi.POST_CODE_LOGON, HttpApi.POST_CODE_LOGON_ID, new HttpParam(params).getHttpParams(), this, LogoOtherActivity.this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending ticks are removed so that none calls startCodeTime on this activity after it is
        // destroyed.
        codeHandler.removeCallbacksAndMessages(null);
        ActivityTaskManager.getInstance().removeActivity("LogoOtherActivity");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onSucceed(String s, int what) {
        // For a logon reply, an empty body saves nothing and leaves the screen open; only the
        // dialog is closed.
        if (s == null || Utility.isEmpty(s)) {
            stopProgressDialog();
            return;
        }
        switch (what) {
            case HttpApi.POST_PHONE_CODE_ID:
                // The code-request reply is not parsed; it only closes the dialog and shows a
                // toast.
                stopProgressDialog();
                ToastUtil.showToast("发送验证码");
                break;
            case HttpApi.POST_CODE_LOGON_ID:
                LogonBean data = JsonUtilComm.jsonToBean(s, LogonBean.class);
                // The profile fields are written before ISLOGON is set to true, so the flag is set
                // only after the whole profile is stored.
                PreferenceUtils.setPrefInt(BaseApplication.getContext(), Constants.PLAYERID, data.getPlayerId());
                PreferenceUtils.setPrefString(BaseApplication.getContext(), Constants.TOKEN, data.getToken());
                PreferenceUtils.setPrefString(BaseApplication.getContext(), Constants.USER_NAME, data.getNickname());
                PreferenceUtils.setPrefString(BaseApplication.getContext(), Constants.USER_HEAD_IMG, data.getHeadimgurl());
                PreferenceUtils.setPrefBoolean(BaseApplication.getContext(), Constants.ISLOGON, true);
                finish();
                // The player id is passed to the sandbox SDK as a string. The analytics sign-in
                // reads it back from preferences with a default of 0, so it gets the value just
                // stored above.
                LetoSandBoxCPL.setMediaUserId(data.getPlayerId()+"");
                MobclickAgent.onProfileSignIn(PreferenceUtils.getPrefInt(BaseApplication.getContext(), Constants.PLAYERID, 0) + "");
                break;
        }
    }


    @Override
    public void onFail(int codeId, String errorMsg) {
        stopProgressDialog();
        // For a failed user-info request, the stored login is wiped: the flag is set false, the
        // text fields are emptied and the player id is reset to 0 before initData runs.
        if (codeId == HttpApi.POST_USERINFO_ID) {
            PreferenceUtils.setPrefBoolean(BaseApplication.getContext(), Constants.ISLOGON, false);
            PreferenceUtils.setPrefString(BaseApplication.getContext(), Constants.TOKEN, "");
            PreferenceUtils.setPrefString(BaseApplication.getContext(), Constants.OPENID, "");
            PreferenceUtils.setPrefString(BaseApplication.getContext(), Constants.USER_NAME, "");
            PreferenceUtils.setPrefString(BaseApplication.getContext(), Constants.USER_HEAD_IMG, "");
            PreferenceUtils.setPrefInt(BaseApplication.getContext(), Constants.PLAYERID, 0);
            initData();
        }
        ToastUtil.showToast("codeId:" + codeId + ", message:" + errorMsg);
    }

    @Override
    public void onError(int codeId, int errorNo, String TagId, String errorMsg) {
        stopProgressDialog();
        // This is the same login reset as in onFail, applied when the request errors instead of
        // failing.
        if (codeId == HttpApi.POST_USERINFO_ID) {
            PreferenceUtils.setPrefBoolean(BaseApplication.getContext(), Constants.ISLOGON, false);
            PreferenceUtils.setPrefString(BaseApplication.getContext(), Constants.TOKEN, "");
            PreferenceUtils.setPrefString(BaseApplication.getContext(), Constants.OPENID, "");
            PreferenceUtils.setPrefString(BaseApplication.getContext(), Constants.USER_NAME, "");
            PreferenceUtils.setPrefString(BaseApplication.getContext(), Constants.USER_HEAD_IMG, "");
            PreferenceUtils.setPrefInt(BaseApplication.getContext(), Constants.PLAYERID, 0);
            initData();
        }
        // The request id and error number are shown here, not errorMsg, followed by a fixed
        // login-failed notice.
        ToastUtil.showToast("codeId = " + codeId + ", errorNo =" + errorNo + ",登陆失败！请稍后再试");
    }
}
