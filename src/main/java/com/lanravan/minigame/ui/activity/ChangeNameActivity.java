/*
 * Edits the player's nickname. The stored name is loaded from preferences into an editable field,
 * and a watcher keeps a length counter in step with the field. The save button checks the length
 * and posts the name to the server. Only when the server answers with a non-empty body is the name
 * written back to preferences and the screen closed, so a failed request leaves the stored name
 * unchanged.
 */
package com.lanravan.minigame.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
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

public class ChangeNameActivity extends BaseActivity implements NetWorkListener{
    private TextView cancelBtn;
    private TextView saveBtn;
    private TextView titleEdit;
    private TextView numEdit;
    private EditText nameEdit;

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_change_name);
        ActivityTaskManager.getInstance().putActivity("ChangeNameActivity",ChangeNameActivity.this);
    }

    @Override
    protected void initView() {
        cancelBtn = (TextView) getView(R.id.cancelBtn);
        saveBtn = (TextView) getView(R.id.saveBtn);
        titleEdit = (TextView) getView(R.id.titleEdit);
        numEdit = (TextView) getView(R.id.numEdit);
        nameEdit = (EditText) getView(R.id.nameEdit);
        cancelBtn.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
        // Only afterTextChanged does any work; the other two callbacks are required by TextWatcher
        // and left empty.
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String name = nameEdit.getText().toString();
                // Counts String.length(), so the name "ab" shows 2/16 and an emptied field shows
                // 0/16.
                numEdit.setText(name.length() + "/16");
            }
        });
    }

    @Override
    protected void initData() {
        titleEdit.setText("个人信息");
        // Defaults to the empty string when no name is stored, and the counter then starts at
        // 0/16.
        String nickname = PreferenceUtils.getPrefString(BaseApplication.getContext(), Constants.USER_NAME,"");
        nameEdit.setText(nickname);
        numEdit.setText(nickname.length() + "/16");
    }

    @Override
    public void onDestroy() {
        ActivityTaskManager.getInstance().removeActivity("ChangeNameActivity");
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.cancelBtn:
                close();
                break;
            case R.id.saveBtn:
                String name = nameEdit.getText().toString();
                // Save accepts 2 to 8 characters. A 1-character or 9-character name gets a toast
                // and nothing is sent. The 16 shown by the counter plays no part in this check.
                if (name.length() < 2 || name.length() > 8 ){
                    ToastUtil.showToast("昵称不符合规范");
                    return;
                }
                changeName();
                break;
            default:
                break;
        }
    }

    private void close() {
        finish();
    }

    /**
     * 更改昵称
     */
    private void changeName() {
        showProgressDialog(this, true);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("playerId", PreferenceUtils.getPrefInt(BaseApplication.getContext(), Constants.PLAYERID,0));
        // The field is read again at send time, not taken from the value checked in onClick.
        params.put("nickname", nameEdit.getText().toString());
        RxVolleyCache.jsonPost(HttpApi.POST_CHANGE_USERINFO, HttpApi.POST_CHANGE_USERINFO_ID, new HttpParam(params).getHttpParams(), this, this);
    }

    @Override
    public void onSucceed(String result, int codeId) {
        // A null or empty reply only hides the dialog: the name is not cached and the screen stays
        // open.
        if (result == null || Utility.isEmpty(result)){
            stopProgressDialog();
            return;
        }
        switch (codeId) {
            case HttpApi.POST_CHANGE_USERINFO_ID://更改用户信息
                //缓存昵称
                PreferenceUtils.setPrefString(BaseApplication.getContext(), Constants.USER_NAME,nameEdit.getText().toString());
                ToastUtil.showToast("保存成功");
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
        // On failure the typed name stays in the field, so the user can press save again.
        ToastUtil.showToast("codeId:" + codeId + ", message:" + message);

    }

    @Override
    public void onError(int codeId, int errorNo, String message, String des) {
        stopProgressDialog();
        ToastUtil.showToast("codeId = " + codeId + ", errorNo =" + errorNo);
    }
}
