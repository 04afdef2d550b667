/*
 * Sets the pay password in two steps: the bound phone is first verified with an SMS code, then a
 * six-digit password is entered twice. initView fills the phone field from GameMode's bean and
 * shows the code step; a successful code check switches to the password step through showSet. Save
 * checks that both entries are filled and match before posting; on success isPayPwd is set to 1 in
 * the shared bean and the screen closes. Server replies arrive in onSucceed, told apart by request
 * id, while codeHandler drives the 60-second resend countdown and is cleared in onDestroy.
 */
package com.lanravan.minigame.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanravan.minigame.R;
import com.lanravan.minigame.base.ActivityTaskManager;
import com.lanravan.minigame.base.BaseActivity;
import com.lanravan.minigame.base.BaseApplication;
import com.lanravan.minigame.bean.GameMode;
import com.lanravan.minigame.config.Constants;
import com.lanravan.minigame.network.HttpApi;
import com.lanravan.minigame.network.HttpParam;
import com.lanravan.minigame.network.NetWorkListener;
import com.lanravan.minigame.network.RxVolleyCache;
import com.lanravan.minigame.utils.PreferenceUtils;
import com.lanravan.minigame.utils.SystemTools;
import com.lanravan.minigame.utils.ToastUtil;
import com.lanravan.minigame.utils.Utility;
import com.lanravan.minigame.weight.SixPwdView;

import java.util.HashMap;
import java.util.Map;

public class SetPayPassActivity extends BaseActivity implements NetWorkListener {

    private FrameLayout returnLayout;
    private TextView title;

    private LinearLayout codeLayout;
    private EditText phoneEdit;
    private EditText codeLabel;
    private TextView codeBtn;
    private TextView checkCodeBtn;

    private LinearLayout setLayout;
    private SixPwdView passWordOne;
    private SixPwdView passWordTwo;
    private TextView saveBtn;

    /**
     * Hold the password from each SixPwdView once input is complete, and go back to "" on cancel,
     * so save refuses unfinished entries.
     */
    private String passOne = "";
    private String passTwo = "";

    /**
     * Schedules the once-per-second countdown ticks on the code button.
     */
    private final Handler codeHandler = new Handler();

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_set_paypass);
        ActivityTaskManager.getInstance().putActivity("SetPayPassActivity",this);
    }


    @Override
    protected void initView() {
        returnLayout = (FrameLayout) getView(R.id.returnLayout);
        title = (TextView) getView(R.id.title);

        codeLayout = (LinearLayout) getView(R.id.codeLayout);
        phoneEdit = (EditText) getView(R.id.phoneEdit);
        codeLabel = (EditText) getView(R.id.codeLabel);
        codeBtn = (TextView) getView(R.id.codeBtn);
        checkCodeBtn = (TextView) getView(R.id.checkCodeBtn);

        setLayout = (LinearLayout) getView(R.id.setLayout);
        passWordOne = (SixPwdView) getView(R.id.passWordOne);
        passWordTwo = (SixPwdView) getView(R.id.passWordTwo);
        saveBtn = (TextView) getView(R.id.saveBtn);

        returnLayout.setOnClickListener(this);
        codeBtn.setOnClickListener(this);
        checkCodeBtn.setOnClickListener(this);
        saveBtn.setOnClickListener(this);


        passWordOne.setListener(new SixPwdView.SixPwdListener() {
            @Override
            public void onInputComplete(String password) {
                passOne = password;
            }

            @Override
            public void onInputCanel() {
                passOne = "";
            }
        });

        passWordTwo.setListener(new SixPwdView.SixPwdListener() {
            @Override
            public void onInputComplete(String password) {
                passTwo = password;
            }

            @Override
            public void onInputCanel() {
                passTwo = "";
            }
        });

        String mobile = GameMode.getInstance().getBean().getMobile();
        // The code requests send whatever this field holds at click time, starting from the mobile
        // in the shared bean.
        phoneEdit.setText(mobile);
        // The screen always opens on the code step; the password step is only shown after the code
        // check succeeds.
        showCode();

    }


    @Override
    public void onDestroy() {
        ActivityTaskManager.getInstance().removeActivity("SetPayPassActivity");
        // Drops pending countdown ticks so none of them run against the views after the activity
        // is gone.
        codeHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.returnLayout:
                finish();
                break;
            case R.id.codeBtn:
                getCode();
                break;
            case R.id.checkCodeBtn:

                checkCode();

                break;
            case R.id.saveBtn:
                // Checks go in order: an empty entry first, then a mismatch, and only then the
                // save request.
                if(passOne.equals("") || passTwo.equals("")){
                    ToastUtil.showToast("请输入密码");
                }else{
                    if(!passOne.equals(passTwo)){
                        ToastUtil.showToast("密码输入不一致");
                    }else{
                        setPassWord();
                    }



                }
                break;
        }
    }


    private void showCode(){
        title.setText("安全验证");
        codeLayout.setVisibility(View.VISIBLE);
        setLayout.setVisibility(View.GONE);
    }

    private void showSet(){
        title.setText("支付密码");
        codeLayout.setVisibility(View.GONE);
        setLayout.setVisibility(View.VISIBLE);
    }


    //获取验证码
    private void getCode(){
        showProgressDialog(this, true);
        Map<String, Object> map = new HashMap<>();
        map.put("phone", phoneEdit.getText().toString());
        RxVolleyCache.jsonPost(HttpApi.POST_GETCODE, HttpApi.POST_GETCODE_ID, new HttpParam(map).getHttpParams(), this, this);

        // The countdown starts as soon as the request is sent, whatever its outcome, so the button
        // stays disabled for 60 seconds.
        startCodeTime(60);
    }


    //计时器
    private void startCodeTime(final int num){
        // The remaining count lives in the button's tag; each tick reads it back and schedules
        // count - 1. Example: 60 shows "60秒" and disables the button, and after sixty ticks the
        // count reaches 0, which restores the label and makes the button clickable again.
        codeBtn.setTag(num);
        if (num <= 0) {
            codeBtn.setText("获取验证码");
            codeBtn.setClickable(true);
            return;
        } else {
            codeBtn.setClickable(false);
            codeBtn.setText(num + "秒");
            codeHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int i = (int) codeBtn.getTag();
                    startCodeTime(i - 1);
                }
            }, 1000);
        }
    }
    //验证验证码
    private void checkCode(){
        String code = codeLabel.getText().toString();
        // Only the length is checked here; any 6-character input is sent to the server.
        if(code.length()!=6){
            ToastUtil.showToast("请输入正确的验证码");
            return;
        }
        showProgressDialog(this, true);
        Map<String, Object> map = new HashMap<>();
        map.put("phone", phoneEdit.getText().toString());
        map.put("code",code);
        // Player id comes from preferences and is 0 when none is stored.
        map.put("playerId", PreferenceUtils.getPrefInt(BaseApplication.getContext(), Constants.PLAYERID,0));
        RxVolleyCache.jsonPost(HttpApi.POST_CHECK_CODE, HttpApi.POST_CHECK_CODE_ID, new HttpParam(map).getHttpParams(), this, this);
    }

    //修改支付密码
    private void setPassWord(){
        showProgressDialog(this, true);
        Map<String, Object> map = new HashMap<>();
        map.put("playerId", PreferenceUtils.getPrefInt(BaseApplication.getContext(), Constants.PLAYERID,0));
        // Only the first entry is sent; the save handler already made sure it equals the second.
        map.put("payPassword", passOne);
        RxVolleyCache.jsonPost(HttpApi.POST_SET_PASSWORD, HttpApi.POST_SET_PASSWORD_ID, new HttpParam(map).getHttpParams(), this, this);
    }



    @Override
    public void onSucceed(String result, int tag) {
        if (result != null && !Utility.isEmpty(result)) {
            switch (tag) {
                case HttpApi.POST_GETCODE_ID:
                    ToastUtil.showToast(result);
                    stopProgressDialog();
                    break;
                case HttpApi.POST_CHECK_CODE_ID:
                    // On a valid code the keyboard is hidden and the screen switches to the
                    // password step.
                    SystemTools.hideKeyBoard(this,codeLabel);
                    ToastUtil.showToast(result);
                    showSet();
                    stopProgressDialog();
                    break;
                case HttpApi.POST_SET_PASSWORD_ID:
                    // Updates the shared bean so SafeActivity shows the password as set when it
                    // resumes.
                    GameMode.getInstance().getBean().setIsPayPwd(1);
                    ToastUtil.showToast(result);
                    finish();
                    stopProgressDialog();
                    break;
                default:
                    break;
            }
        } else {
            // An empty reply only dismisses the dialog, leaving the screen on its current step.
            stopProgressDialog();
        }
    }

    @Override
    public void onFail(int codeId, String message) {
        stopProgressDialog();
        ToastUtil.showToast( "codeId:" + codeId + ", message:" + message);
    }

    @Override
    public void onError(int codeId, int errorNo, String message, String originJson) {
        stopProgressDialog();
        ToastUtil.showToast( "codeId = " + codeId + ", errorNo =" + errorNo);
    }


    @Override
    protected void initData() {

    }
}
