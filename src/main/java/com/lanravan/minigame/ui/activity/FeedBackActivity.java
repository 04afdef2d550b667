/*
 * Collects free-text feedback and posts it together with the stored player id. A watcher keeps a
 * character counter beside the field, and the submit button sends the text. A non-empty reply
 * shows a toast and closes the screen, while failures and errors leave the typed text in place.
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
import com.lanravan.minigame.config.Constants;
import com.lanravan.minigame.network.HttpApi;
import com.lanravan.minigame.network.HttpParam;
import com.lanravan.minigame.network.NetWorkListener;
import com.lanravan.minigame.network.RxVolleyCache;
import com.lanravan.minigame.utils.PreferenceUtils;
import com.lanravan.minigame.utils.ToastUtil;
import com.lanravan.minigame.utils.Utility;

import java.util.HashMap;
import java.util.Map;

public class FeedBackActivity extends BaseActivity implements NetWorkListener{
    private ImageView leftBtn;
    private TextView titleEdit;
    private TextView numEdit;
    private EditText messageText;
    private TextView bindBtn;

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_feedback);
        ActivityTaskManager.getInstance().putActivity("FeedBackActivity", FeedBackActivity.this);
    }

    @Override
    protected void initView() {
        leftBtn = (ImageView) getView(R.id.leftBtn);
        titleEdit = (TextView) getView(R.id.titleEdit);
        messageText = (EditText) getView(R.id.messageText);
        numEdit = (TextView) getView(R.id.numEdit);
        bindBtn = (TextView) getView(R.id.bindBtn);
        leftBtn.setOnClickListener(this);
        bindBtn.setOnClickListener(this);
        messageText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String message = messageText.getText().toString();
               // A 45-character message shows 45/200; the 200 is only displayed, and nothing in
               // this class stops longer text from being submitted.
               numEdit.setText(message.length() + "/200");
            }
        });

    }

    @Override
    protected void initData() {
        titleEdit.setText("意见反馈");
    }

    @Override
    public void onDestroy() {
        ActivityTaskManager.getInstance().removeActivity("FeedBackActivity");
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.leftBtn:
                close();
                break;
            case R.id.bindBtn://意见反馈
                sumbit();
                break;
            default:
                break;
        }
    }

    private void close() {
        finish();
    }

    /**
     * The text is not checked, so an empty message is posted like any other.
     */
    private void sumbit(){
        showProgressDialog(FeedBackActivity.this, true);
        Map<String, Object> params = new HashMap<String, Object>();
        // Falls back to 0 when no player id has been stored.
        params.put("playerId",  PreferenceUtils.getPrefInt(BaseApplication.getContext(), Constants.PLAYERID,0));
        params.put("issue", messageText.getText().toString());
        RxVolleyCache.jsonPost(HttpApi.POST_BASEOPINION, HttpApi.POST_BASEOPINION_ID, new HttpParam(params).getHttpParams(), this, this);
    }
    @Override
    public void onSucceed(String result, int codeId) {
        // A null or empty body hides the dialog but neither confirms nor closes the screen.
        if (result == null || Utility.isEmpty(result)){
            stopProgressDialog();
            return;
        }
        switch (codeId) {
            case HttpApi.POST_BASEOPINION_ID://意见反馈提交
                ToastUtil.showToast("提交成功");
                // close() comes before stopProgressDialog, which still runs because finish()
                // returns and the method goes on.
                close();
                break;
            default:
                break;
        }
        stopProgressDialog();
    }

    @Override
    public void onFail(int codeId, String message) {
        stopProgressDialog();
        // Shows the raw request id and the server message to the user; the message stays in the
        // field so it can be sent again.
        ToastUtil.showToast("codeId:" + codeId + ", message:" + message);
    }

    @Override
    public void onError(int codeId, int errorNo, String message, String des) {
        stopProgressDialog();
        ToastUtil.showToast("codeId = " + codeId + ", errorNo =" + errorNo);
    }
}
