/*
 * Lets the player bind an invitation code and shows the activity rules fetched from the server.
 * initView starts the rules query right away, and the bind button posts the player id with the
 * typed code. Both replies come back to onSucceed, which tells them apart by task id. A successful
 * bind closes the screen and, when a taskCode extra was given, reports that task as finished over
 * EventBus.
 */
package com.lanravan.minigame.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanravan.minigame.R;
import com.lanravan.minigame.base.ActivityTaskManager;
import com.lanravan.minigame.base.BaseActivity;
import com.lanravan.minigame.base.BaseApplication;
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
import org.json.JSONException;
import org.json.JSONObject;

public class AddInvationCodeActivity extends BaseActivity implements NetWorkListener {
    private TextView titleEdit;
    private ImageView leftBtn;
    private TextView bindBtn;
    private EditText codeEdit;
    private TextView activityRulesEdit;
    private String taskCode = "";
    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_invation);
        ActivityTaskManager.getInstance().putActivity("AddInvationCodeActivity",this);
    }

    @Override
    protected void initView() {
        // getStringExtra yields null when no "taskCode" extra is passed, so taskCode may be null
        // here.
        taskCode = getIntent().getStringExtra("taskCode");
        leftBtn = getView(R.id.leftBtn);
        titleEdit = getView(R.id.titleEdit);
        codeEdit = getView(R.id.codeEdit);
        bindBtn = getView(R.id.bindBtn);
        activityRulesEdit = getView(R.id.activityRulesEdit);

        leftBtn.setOnClickListener(this);
        bindBtn.setOnClickListener(this);
        // The query runs during view setup because its reply writes into activityRulesEdit, which
        // must already be bound.
        query();
    }

    @Override
    protected void initData() {
        titleEdit.setText("填写邀请码");
    }

    @Override
    public void onDestroy() {
        ActivityTaskManager.getInstance().removeActivity("AddInvationCodeActivity");
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bindBtn:
                biond();
                break;
            case R.id.leftBtn:
                close();
                break;
            default:
                break;
        }
    }

    private void close() {
        finish();
    }
    /**
     * Sends an empty parameter map, so only the endpoint and its task id identify the request.
     */
    private void query(){
        showProgressDialog(this, true);
        HashMap<String, Object> maps = new HashMap<>();
        RxVolleyCache.jsonPost(HttpApi.POST_ADD_INVITE_RULE_CODE, HttpApi.POST_ADD_INVITE_RULE_CODE_ID, new HttpParam(maps).getHttpParams(), this, this);
    }
    /**
     * Sends the typed code as it is, with no emptiness check, together with the stored player id,
     * or 0 if none is stored.
     */
    private void biond() {
        showProgressDialog(this, true);
        Map<String, Object> maps = new HashMap<>();
        maps.put("playerId", PreferenceUtils.getPrefInt(BaseApplication.getContext(), Constants.PLAYERID, 0));
        maps.put("invitationCode",codeEdit.getText().toString());
        RxVolleyCache.jsonPost(HttpApi.POST_ADD_INVITE_CODE, HttpApi.POST_ADD_INVITE_CODE_ID, new HttpParam(maps).getHttpParams(), this, this);
    }
    @Override
    public void onSucceed(String t, int taskId) {
        if(t != null && !Utility.isEmpty(t)){
            switch (taskId){
                case HttpApi.POST_ADD_INVITE_CODE_ID:
                    ToastUtil.showToast("绑定成功");
                    // finish() only schedules the close, so the EventBus post below still runs. It
                    // posts once because taskCode is cleared afterwards.
                    close();
                    if(!Utility.isEmpty(taskCode)) {
                        EventMessage emessage = new EventMessage();
                        emessage.setMessage("task_finish_click");
                        emessage.setName(taskCode);
                        EventBus.getDefault().post(emessage);
                        taskCode = "";
                    }
                    break;
                case HttpApi.POST_ADD_INVITE_RULE_CODE_ID:
                    try {
                        // The reply is a JSON object. The value from getInt on "numberOfGoldCOINS"
                        // is discarded, but if that key is missing or not a number the call
                        // throws, the catch logs it and the rules text stays unset.
                        JSONObject object = new JSONObject(t);
                        object.getInt("numberOfGoldCOINS");
                        String rule = object.getString("activityRules");
                        activityRulesEdit.setText(rule);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
        // Reached for every success reply, including ignored empty ones, so the dialog opened by
        // query or biond is closed.
        stopProgressDialog();
    }

    @Override
    public void onFail(int codeId, String strMsg) {
        stopProgressDialog();
        ToastUtil.showToast("codeId:" + codeId + ", message:" + strMsg);
    }

    @Override
    public void onError(int codeId, int errorNo, String t, String strMsg) {
        stopProgressDialog();
        ToastUtil.showToast("codeId = " + codeId + ", errorNo =" + errorNo);
    }
}
