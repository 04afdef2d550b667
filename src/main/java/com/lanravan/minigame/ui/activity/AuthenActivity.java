/*
 * Runs the same real-name verification as a regular titled page. The user enters a name and an
 * 18-character identity number, the bind button is enabled only when both look complete, and
 * tapping it posts playerId, realName and identityNumber. On a non-empty success response the
 * shared GameMode bean is marked authenticated, a "task_finish_click" event is posted when a
 * taskCode came with the intent, and the page finishes. Leaving posts no event: the left button
 * simply finishes the page.
 */
package com.lanravan.minigame.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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

public class AuthenActivity extends BaseActivity implements NetWorkListener {

    private ImageView leftBtn;
    private TextView titleEdit;
    private EditText nameText;
    private EditText idText;
    private TextView bindBtn;
    private String taskCode = "";

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_authen);
        ActivityTaskManager.getInstance().putActivity("AuthenActivity", this);
    }

    @Override
    protected void initView() {
        taskCode = getIntent().getStringExtra("taskCode");
        leftBtn = (ImageView) getView(R.id.leftBtn);
        titleEdit = (TextView) getView(R.id.titleEdit);
        nameText = (EditText) getView(R.id.nameText);
        idText = (EditText) getView(R.id.idText);
        bindBtn = (TextView) getView(R.id.bindBtn);
        leftBtn.setOnClickListener(this);
        bindBtn.setOnClickListener(this);
        // One watcher instance is attached to both fields and always reads both, so the order of
        // typing does not matter. A two-character name plus an 18-character number enables the
        // button, and anything shorter disables it.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                String nameld = nameText.getText().toString();
                String idId = idText.getText().toString();
                if(nameld.length() >= 2 && idId.length() == 18){
                    bindBtn.setEnabled(true);
                    bindBtn.setBackgroundResource(R.drawable.btn_yellow2_shape);
                }else {
                    bindBtn.setEnabled(false);
                    bindBtn.setBackgroundResource(R.drawable.btn_gruy2_shape);
                }
            }
        };
        idText.addTextChangedListener(watcher);
        nameText.addTextChangedListener(watcher);
    }

    @Override
    protected void initData() {
        // Relies on initView having assigned titleEdit and bindBtn. The button is forced disabled
        // and grey here because the empty fields have not yet triggered the watcher.
        titleEdit.setText("实名认证");
        bindBtn.setEnabled(false);
        bindBtn.setBackgroundResource(R.drawable.btn_gruy2_shape);
    }

    @Override
    public void onDestroy() {
        ActivityTaskManager.getInstance().removeActivity("AuthenActivity");
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Only the left button and the bind button are wired; leftBtn finishes the page without
        // posting any event.
        switch (v.getId()){
            case R.id.leftBtn:
                close();
                break;
            case R.id.bindBtn:
                auth();
                break;

        }
    }

    private void close(){ AuthenActivity.this.finish(); }

    /**
     * playerId falls back to 0 when no player id was saved. Every callback below stops the
     * progress dialog shown here.
     */
    private void auth(){
        showProgressDialog(this,true);
        Map<String,Object> params = new HashMap<>();
        params.put("playerId", PreferenceUtils.getPrefInt(BaseApplication.getContext(),Constants.PLAYERID,0));
        params.put("realName",nameText.getText().toString());
        params.put("identityNumber",idText.getText().toString());
        HttpParam httpParam = new HttpParam(params);
        RxVolleyCache.jsonPost(HttpApi.POST_IDENTITYYAUTH,HttpApi.POST_IDENTITYYAUTH_ID,httpParam.getHttpParams(),this,this);
    }

    @Override
    public void onSucceed(String data, int codeId) {
        // Responses with null or empty data are ignored apart from stopping the dialog. codeId
        // tells this request apart from any other request using the same listener.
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
                        // Emptying taskCode means a second success callback would not post the
                        // task event again.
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
     * Failure shows the code and the message, while error shows only the code and the error
     * number. The page stays open in both cases.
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
