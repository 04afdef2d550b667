/*
 * Collects a real name and an 18-character identity number over a transparent window and submits
 * them for real-name verification. Two text watchers keep the submit button disabled and grey
 * until the name has at least two characters and the number exactly 18. Tapping the button posts
 * playerId, realName and identityNumber, and the result comes back through the NetWorkListener
 * callbacks. On success the shared GameMode bean is marked authenticated, a "task_finish_click"
 * event carries the optional taskCode from the intent, and the activity finishes. Closing or
 * pressing back instead posts "turn_fragment_page" with status 4 before finishing.
 */
package com.lanravan.minigame.ui.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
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
import com.lanravan.minigame.utils.ToastUtil;
import com.lanravan.minigame.utils.Utility;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 现有游戏内实名认证
 */
public class AuthNameGameActivity extends BaseActivity implements NetWorkListener {

    private ImageView closeBtn;
    private TextView realBtn;
    private TextView closeBtn2;
    private EditText nameText;
    private EditText idText;
    /**
     * Task identifier passed in by the caller. After getStringExtra it is null when the intent had
     * no such extra, and it is reset to empty once the task event has been posted.
     */
    private String taskCode = "";

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().getDecorView().setBackground(null);
        setContentView(R.layout.activity_auth_game_name);
        ActivityTaskManager.getInstance().putActivity("AuthNameGameActivity", this);
    }

    @Override
    protected void initView() {
        taskCode = getIntent().getStringExtra("taskCode");
        closeBtn = (ImageView) getView(R.id.closeBtn);
        nameText = (EditText) getView(R.id.real_name_edit);
        idText = (EditText) getView(R.id.real_id_edit);
        realBtn = (TextView) getView(R.id.realBtn);
        closeBtn2 = (TextView) getView(R.id.closeBtn2);
        realBtn.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
        closeBtn2.setOnClickListener(this);
        // Starts disabled and grey because both fields begin empty and no watcher has run yet.
        realBtn.setEnabled(false);
        realBtn.setBackgroundResource(R.drawable.btn_gruy2_shape);
    }

    @Override
    protected void initData() {
        // Both watchers run the same check on the current text of both fields, so editing either
        // one re-evaluates the button. For example, a two-character name with an 18-character
        // number enables it, and deleting one digit disables it again.
        idText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                String nameld = nameText.getText().toString();
                String idId = idText.getText().toString();
                if(nameld.length() >= 2 && idId.length() == 18){
                    realBtn.setEnabled(true);
                    realBtn.setBackgroundResource(R.drawable.btn_yellow_shape);
                }else {
                    realBtn.setEnabled(false);
                    realBtn.setBackgroundResource(R.drawable.btn_gruy2_shape);
                }
            }
        });

        // Mirrors the identity watcher, so a name edit made after the number is already complete
        // also toggles the button.
        nameText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                String nameld = nameText.getText().toString();
                String idId = idText.getText().toString();
                if(nameld.length() >= 2 && idId.length() == 18){
                    realBtn.setEnabled(true);
                    realBtn.setBackgroundResource(R.drawable.btn_yellow_shape);
                }else {
                    realBtn.setEnabled(false);
                    realBtn.setBackgroundResource(R.drawable.btn_gruy2_shape);
                }

            }
        });
    }

    @Override
    public void onDestroy() {
        ActivityTaskManager.getInstance().removeActivity("AuthNameGameActivity");
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The close icon and the second close button share one exit path; only realBtn submits.
        switch (v.getId()){
            case R.id.closeBtn:
            case R.id.closeBtn2:
                close();
                break;
            case R.id.realBtn:
                auth();
                break;
        }
    }

    private void close(){
        EventMessage message = new EventMessage();
        message.setMessage("turn_fragment_page");
        message.setStatus(4);
        EventBus.getDefault().post(message);
        AuthNameGameActivity.this.finish();
    }

    /**
     * Shows a progress dialog that every callback stops. playerId comes from preferences and is 0
     * when none was saved, and POST_IDENTITYYAUTH_ID is the id onSucceed switches on.
     */
    private void auth(){
        showProgressDialog(this,true);
        Map<String,Object> params = new HashMap<>();
        params.put("playerId",PreferenceUtils.getPrefInt(BaseApplication.getContext(),Constants.PLAYERID,0));
        params.put("realName",nameText.getText().toString());
        params.put("identityNumber",idText.getText().toString());
        HttpParam httpParam = new HttpParam(params);
        RxVolleyCache.jsonPost(HttpApi.POST_IDENTITYYAUTH,HttpApi.POST_IDENTITYYAUTH_ID,httpParam.getHttpParams(),this,this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            close();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Acts only on a non-empty response, yet stops the progress dialog in every case. This success
     * path finishes directly and does not post the "turn_fragment_page" event that close() sends.
     */
    @Override
    public void onSucceed(String data, int codeId) {
        if(data != null && !Utility.isEmpty(data)){
            switch (codeId){
                case HttpApi.POST_IDENTITYYAUTH_ID:
                    GameMode.getInstance().getBean().setIsRealNameAuthentication(1);
                    ToastUtil.showToast("认证成功");
                    if(!Utility.isEmpty(taskCode)){
                        EventMessage message = new EventMessage();
                        message.setMessage("task_finish_click");
                        message.setName(taskCode);
                        EventBus.getDefault().post(message);
                        // Clearing taskCode keeps a repeated success callback from posting the
                        // task event a second time.
                        taskCode = "";
                    }
                    AuthNameGameActivity.this.finish();
                    break;

                default:
                    break;
            }
        }
        stopProgressDialog();
    }

    /**
     * Both failure callbacks stop the dialog and show the raw code and message in a toast. The
     * activity stays open, so the user can correct the input and retry.
     */
    @Override
    public void onFail(int codeId, String strMsg) {
        stopProgressDialog();
        ToastUtil.showToast("codeId:"+codeId+", message:"+strMsg);
    }

    @Override
    public void onError(int codeId, int errorNo, String message, String strMsg) {
        stopProgressDialog();
        ToastUtil.showToast("codeId = " + codeId + ", errorNo =" + errorNo + ", strMsg =" + message);
    }
}
