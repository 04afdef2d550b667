/*
 * Lets the player move the account to a new phone number in two verified steps. The current number
 * comes from the GameMode bean. Each of the two code buttons requests an SMS code through getCode,
 * which posts the request and then runs a 60-second countdown on that button through countHandler.
 * The bind button sends the old number with its code and the new number with its code in one
 * request. Both kinds of reply arrive in onSucceed, told apart by codeId, and a bind success
 * writes the new number back into the GameMode bean and closes the screen.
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

public class ChangeMobileActivity extends BaseActivity implements NetWorkListener{
    private ImageView leftBtn;
    private TextView titleEdit;
    private EditText phoneEdit;
    private EditText codeEdit;
    private EditText oldCodeEdit;
    private TextView oldPhoneEdit;
    private TextView codeoldBtn;
    private TextView codeBtn;
    private TextView bindBtn;
    //当前手机号
    private String oldPhone;
    //绑定手机号
    private String Phone;
    //当前验证码
    private String oldCode;
    //绑定验证码
    private String code;
    //倒计时
    private final Handler countHandler = new Handler();

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_change_mobile);
        // Registers under a fixed key; onDestroy removes the same key.
        ActivityTaskManager.getInstance().putActivity("ChangeMobileActivity", ChangeMobileActivity.this);
    }

    @Override
    protected void initView() {
        leftBtn = (ImageView) getView(R.id.leftBtn);
        titleEdit = (TextView) getView(R.id.titleEdit);
        oldPhoneEdit = (TextView) getView(R.id.oldPhoneEdit);
        oldCodeEdit = (EditText) getView(R.id.oldCodeEdit);
        phoneEdit = (EditText) getView(R.id.phoneEdit);
        codeEdit = (EditText) getView(R.id.codeEdit);
        codeoldBtn = (TextView) getView(R.id.codeoldBtn);
        codeBtn = (TextView) getView(R.id.codeBtn);
        bindBtn = (TextView) getView(R.id.bindBtn);
        leftBtn.setOnClickListener(this);
        codeoldBtn.setOnClickListener(this);
        codeBtn.setOnClickListener(this);
        bindBtn.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        titleEdit.setText("变更手机号");
        // Read once here; getCode(1) and bindMobile both use this field rather than the label
        // text.
        oldPhone = GameMode.getInstance().getBean().getMobile();
        oldPhoneEdit.setText("当前已绑定的手机号码：" + oldPhone);

    }

    @Override
    public void onDestroy() {
        ActivityTaskManager.getInstance().removeActivity("ChangeMobileActivity");
        // Passing null removes every pending callback and message, so no countdown tick calls
        // setText on views of a destroyed activity.
        countHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.leftBtn:
                close();
                break;
            case R.id.codeoldBtn:
                getCode(1);
                break;
            case R.id.codeBtn:
                getCode(2);
                break;
            case R.id.bindBtn:
                bindMobile();
                break;
            default:
                break;
        }
    }

    private void close() {
        finish();
    }

    /**
     * 获取验证码
     * @param index 1，原手机验证  2！新手机验证
     */
    private void getCode(int index) {
        // Any index other than 1 or 2 leaves phone empty, and the empty string then goes through
        // isMobileNO like any other input.
        String phone = "";
        if (index == 1){
            phone = oldPhone;
        }
        if (index == 2){
            phone = phoneEdit.getText().toString();
        }
        if (!SystemTools.isMobileNO(phone)) {
            ToastUtil.showToast("请输入正确的手机号");
            return;
        }
        // Shown only after the number passes the check; onSucceed, onFail and onError each dismiss
        // it.
        showProgressDialog(this, true);
        Map<String, Object> params = new HashMap<String, Object>();
        // playerId falls back to 0 when no id has been stored.
        params.put("playerId", PreferenceUtils.getPrefInt(BaseApplication.getContext(), Constants.PLAYERID,0));
        params.put("phone", phone);
        // The countdown that follows starts as soon as the request is queued, not when the reply
        // comes back.
        RxVolleyCache.jsonPost(HttpApi.POST_AUTH_CODE, HttpApi.POST_AUTH_CODE_ID, new HttpParam(params).getHttpParams(), this, this);

        //倒计时
        startCodeTime(60,index);
    }

    /**
     * 倒计时
     * @param index 剩余秒数
     * @param type 1，原手机验证  2！新手机验证
     */
    private void startCodeTime(int index,int type) {
        // Type 1 drives codeoldBtn and any other type drives codeBtn. The remaining seconds are
        // kept in the button's tag, and the delayed lambda reads them back. Example:
        // startCodeTime(60,2) shows "60秒" and locks codeBtn. One second later the lambda reads tag
        // 60 and calls startCodeTime(59,2). After 60 ticks index reaches 0, the request label
        // returns and the button is clickable again.
        if (type == 1){
            codeoldBtn.setTag(index);
            if (index <= 0) {
                codeoldBtn.setText("获取验证码");
                codeoldBtn.setClickable(true);
            } else {
                codeoldBtn.setClickable(false);
                codeoldBtn.setText(index  + "秒");
                // Each tick posts exactly one follow-up, so one chain runs per button while it
                // stays unclickable.
                countHandler.postDelayed(() -> {
                    int oldIndex = (int) codeoldBtn.getTag();
                    startCodeTime(oldIndex - 1,1);
                },1000);
            }
        } else {
            codeBtn.setTag(index);
            if (index <= 0) {
                codeBtn.setText("获取验证码");
                codeBtn.setClickable(true);
            } else {
                codeBtn.setClickable(false);
                codeBtn.setText(index  + "秒");
                countHandler.postDelayed(() -> {
                    int oldIndex = (int) codeBtn.getTag();
                    startCodeTime(oldIndex - 1,2);
                },1000);
            }
        }

    }

    /**
     * 绑定新手机
     */
    private void bindMobile() {
        // Unlike getCode, no format check is made here; the typed texts are sent as they are.
        String phone = phoneEdit.getText().toString();
        String code = codeEdit.getText().toString();
        showProgressDialog(this, true);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("playerId", PreferenceUtils.getPrefInt(BaseApplication.getContext(), Constants.PLAYERID,0));
        // The old number comes from the stored field and its code from oldCodeEdit, so one request
        // carries both verifications.
        params.put("phone", oldPhone);
        params.put("code", oldCodeEdit.getText().toString());
        params.put("newphone", phone);
        params.put("newcode", code);
        RxVolleyCache.jsonPost(HttpApi.POST_CHANGE_VERIFICATION, HttpApi.POST_CHANGE_VERIFICATION_ID, new HttpParam(params).getHttpParams(), this, this);
    }

    @Override
    public void onSucceed(String result, int codeId) {
        // A null or empty body only dismisses the dialog, with no toast and no change to the
        // stored number.
        if (result == null || Utility.isEmpty(result)){
            stopProgressDialog();
            return;
        }
        switch (codeId) {
            case HttpApi.POST_AUTH_CODE_ID://获取验证码
                ToastUtil.showToast("发送验证码");
                break;
            case HttpApi.POST_CHANGE_VERIFICATION_ID://绑定
                ToastUtil.showToast("绑定成功");
                //缓存手机号
                GameMode.getInstance().getBean().setMobile(phoneEdit.getText().toString());
                close();
                break;
            default:
                break;
        }
        // Still runs after close() in the bind case, because finish() returns and the method goes
        // on.
        stopProgressDialog();
    }

    @Override
    public void onFail(int codeId, String message) {
        stopProgressDialog();
        // Shows the raw request id and the server message to the user, and the screen stays open.
        ToastUtil.showToast("codeId:" + codeId + ", message:" + message);
    }

    @Override
    public void onError(int codeId, int errorNo, String message, String des) {
        stopProgressDialog();
        ToastUtil.showToast("codeId = " + codeId + ", errorNo =" + errorNo);
    }
}
