/*
 * Binds a phone number to the player in two requests: first a verification code is requested for
 * the entered number, then the number and the code are submitted together. Requesting a code
 * validates the number, sends playerId and phone, and at once starts a 60-second countdown on the
 * code button driven by codeHandler. Both requests report to the same NetWorkListener callbacks,
 * which tell them apart by codeId. A successful bind stores the number in the shared GameMode
 * bean, posts "task_finish_click" when a taskCode was supplied, and finishes.
 */
package com.lanravan.minigame.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanravan.minigame.R;
import com.lanravan.minigame.base.ActivityTaskManager;
import com.lanravan.minigame.base.BaseActivity;
import com.lanravan.minigame.base.BaseApplication;
import com.lanravan.minigame.bean.GameMode;
import com.lanravan.minigame.config.Constants;
import com.lanravan.minigame.config.EventMessage;
import com.lanravan.minigame.network.HttpApi;
import com.lanravan.minigame.network.HttpParam;
import com.lanravan.minigame.network.NetWorkListener;
import com.lanravan.minigame.network.RxVolleyCache;
import com.lanravan.minigame.utils.PreferenceUtils;
import com.lanravan.minigame.utils.SystemTools;
import com.lanravan.minigame.utils.ToastUtil;
import com.lanravan.minigame.utils.Utility;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class BindMobileActivity extends BaseActivity implements NetWorkListener {

    private ImageView leftBtn;
    private TextView titleEdit;
    private TextView bindBtn;
    private EditText phoneEdit;
    private TextView codeBtn;
    private EditText codeEdit;
    private String taskCode = "";
    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, and
     * that looper runs the delayed countdown ticks.
     */
    private final Handler codeHandler = new Handler();

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_bind_mobile);
        ActivityTaskManager.getInstance().putActivity("BindMobileActivity", this);
    }

    @Override
    protected void initView() {
        taskCode = getIntent().getStringExtra("taskCode");
        leftBtn = (ImageView) getView(R.id.leftBtn);
        titleEdit = (TextView) getView(R.id.titleEdit);
        phoneEdit = (EditText) getView(R.id.phoneEdit);
        codeBtn = (TextView) getView(R.id.codeBtn);
        bindBtn = (TextView) getView(R.id.bindBtn);
        codeEdit = (EditText) getView(R.id.codeEdit);
        leftBtn.setOnClickListener(this);
        codeBtn.setOnClickListener(this);
        bindBtn.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        titleEdit.setText("绑定手机号");
    }

    @Override
    public void onDestroy() {
        // Removing every queued tick stops the countdown from touching codeBtn after the activity
        // is gone.
        codeHandler.removeCallbacksAndMessages(null);
        ActivityTaskManager.getInstance().removeActivity("BindMobileActivity");
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.leftBtn:
                close();
                break;
            case R.id.bindBtn:
                bindMobile();
                break;
            case R.id.codeBtn:
                getCode();
                // The keyboard is hidden after the request attempt, even when the number was
                // rejected.
                SystemTools.hideKeyBoard(phoneEdit);
                break;

        }
    }

    private void close(){ BindMobileActivity.this.finish(); }

    private void getCode(){
        String phone = phoneEdit.getText().toString();
        // An invalid number only shows a toast: no request is sent and the countdown does not
        // start.
        if(!SystemTools.isMobileNO(phone)){
            ToastUtil.showToast("请输入正确的手机号");
            return;
        }
        showProgressDialog(this,true);
        Map<String,Object> params = new HashMap<>();
        params.put("playerId", PreferenceUtils.getPrefInt(BaseApplication.getContext(),Constants.PLAYERID,0));
        params.put("phone",phone);
        HttpParam httpParam = new HttpParam(params);
        RxVolleyCache.jsonPost(HttpApi.POST_AUTH_CODE,HttpApi.POST_AUTH_CODE_ID,httpParam.getHttpParams(),this,this);
        // The countdown starts as soon as the request is queued, without waiting for the response,
        // so the button stays locked for 60 seconds even if sending fails.
        startCodeTime(60);
    }

    // Counts down once per second on the code button; the remaining seconds are kept in its tag
    private void startCodeTime(int delay){
        codeBtn.setTag(delay);
        // Worked example: 60 shows "60秒" and schedules 59 one second later, and so on downward.
        // The call with 0 restores the label, makes the button clickable again and schedules
        // nothing further.
        if(delay<=0) {
            codeBtn.setText("获取验证码");
            codeBtn.setClickable(true);
        }else {
            codeBtn.setClickable(false);
            codeBtn.setText(delay+"秒");
            codeHandler.postDelayed(() -> {
                // Reads the remaining seconds back from the tag instead of capturing delay, so
                // each tick continues from the value the previous tick stored.
                startCodeTime((int) codeBtn.getTag()-1);
            }, 1000);
        }
    }

    /**
     * Submits the phone and code as they are currently entered, with the saved playerId, or 0 if
     * none was saved.
     */
    private void bindMobile(){
        String phone = phoneEdit.getText().toString();
        String code = codeEdit.getText().toString();
        showProgressDialog(this,true);
        Map<String,Object> params = new HashMap<>();
        params.put("playerId", PreferenceUtils.getPrefInt(BaseApplication.getContext(),Constants.PLAYERID,0));
        params.put("phone",phone);
        params.put("code",code);
        HttpParam httpParam = new HttpParam(params);
        RxVolleyCache.jsonPost(HttpApi.POST_VERIFICATION,HttpApi.POST_VERIFICATION_ID,httpParam.getHttpParams(),this,this);
    }

    @Override
    public void onSucceed(String data, int codeId) {
        if(data != null && !Utility.isEmpty(data)){
            switch (codeId){
                case HttpApi.POST_AUTH_CODE_ID:
                    ToastUtil.showToast("发送验证码");
                    break;
                case HttpApi.POST_VERIFICATION_ID:
                    ToastUtil.showToast("绑定成功");
                    // The stored number is read from the field again when the response arrives,
                    // not taken from the submitted request.
                    GameMode.getInstance().getBean().setMobile(phoneEdit.getText().toString());
                    if(!Utility.isEmpty(taskCode)){
                        EventMessage message = new EventMessage();
                        message.setMessage("task_finish_click");
                        message.setName(taskCode);
                        EventBus.getDefault().post(message);
                        taskCode = "";
                    }
                    close();
                    break;
                default:
                    break;
            }
        }
        stopProgressDialog();
    }

    /**
     * Failures stop the dialog and show a toast but leave any running countdown going.
     */
    @Override
    public void onFail(int codeId, String strMsg) {
        stopProgressDialog();
        ToastUtil.showToast("codeId:"+codeId+", message:"+strMsg);
    }

    @Override
    public void onError(int codeId, int errorNo, String message, String strMsg) {
        stopProgressDialog();
        ToastUtil.showToast("codeId = " + codeId + ", errorNo =" + errorNo);
    }
}
