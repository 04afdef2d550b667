/*
 * Shows customer-service contacts fetched from the server and acts on them. initView starts query,
 * which posts a config request. onSucceed scans the returned JSON array for entries whose descInfo
 * matches the phone, QQ and WeChat labels, and stores their valueInfo in phone, qq and wx. It then
 * calls initData again to show them. The buttons dial the phone number, copy the WeChat text to
 * the clipboard, or pass the QQ value to ServiceQqAdapter.openQq.
 */
package com.lanravan.minigame.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanravan.minigame.R;
import com.lanravan.minigame.adapter.ServiceQqAdapter;
import com.lanravan.minigame.base.ActivityTaskManager;
import com.lanravan.minigame.base.BaseActivity;
import com.lanravan.minigame.network.HttpApi;
import com.lanravan.minigame.network.HttpParam;
import com.lanravan.minigame.network.NetWorkListener;
import com.lanravan.minigame.network.RxVolleyCache;
import com.lanravan.minigame.utils.ToastUtil;
import com.lanravan.minigame.utils.Utility;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerActivity extends BaseActivity implements NetWorkListener{
    private ImageView leftBtn;
    private TextView titleEdit;
    private TextView phoneEdit;
    private TextView wxEdit;
    private TextView qqEdit;
    private TextView phoneBtn;
    private TextView wxBtn;
    private TextView qqBtn;

    /**
     * These stay null until the config reply fills them; initData and the click handlers read
     * them.
     */
    private String phone;
    private String qq;
    private String wx;


    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_customer);
        ActivityTaskManager.getInstance().putActivity("CustomerActivity", CustomerActivity.this);


    }

    @Override
    protected void initView() {
        leftBtn = (ImageView) getView(R.id.leftBtn);
        titleEdit = (TextView) getView(R.id.titleEdit);
        phoneEdit = (TextView) getView(R.id.phoneEdit);
        wxEdit = (TextView) getView(R.id.wxEdit);
        qqEdit = (TextView) getView(R.id.qqEdit);
        phoneBtn = (TextView) getView(R.id.phoneBtn);
        wxBtn = (TextView) getView(R.id.wxBtn);
        qqBtn = (TextView) getView(R.id.qqBtn);
        leftBtn.setOnClickListener(this);
        phoneBtn.setOnClickListener(this);
        wxBtn.setOnClickListener(this);
        qqBtn.setOnClickListener(this);
        // The request goes out while the views are being set up; the values it returns are shown
        // only when onSucceed calls initData.
        query();
    }

    @Override
    protected void initData() {
        titleEdit.setText("客服中心");
        // Called from onSucceed once the fields are filled; any other call shows whatever the
        // fields hold at that moment.
        phoneEdit.setText(phone);
        wxEdit.setText(wx);
        qqEdit.setText(qq);
    }

    @Override
    public void onDestroy() {
        ActivityTaskManager.getInstance().removeActivity("CustomerActivity");
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.leftBtn:
                close();
                break;
            case R.id.phoneBtn://用手机拨号
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // A null phone becomes "tel:" with no number, so the dialer still opens, just
                // empty.
                Uri data = Uri.parse("tel:" + (phone == null ? "" : phone));
                intent.setData(data);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.wxBtn:
                // 将待复制的文本添加到系统剪贴板
                ClipboardManager mClipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the label's current text, so it copies whatever initData last put there.
                ClipData mClipData = ClipData.newPlainText("Code", wxEdit.getText().toString());
                mClipboardManager.setPrimaryClip(mClipData);
                ToastUtil.showToast("已复制到剪贴板");
                break;
            case R.id.qqBtn:
                ServiceQqAdapter.openQq(CustomerActivity.this,qq);
                break;
            default:
                break;
        }
    }

    private void close() {
        finish();
    }


    /**
     * 获取配置信息
     */
    private void query() {
        showProgressDialog(CustomerActivity.this, true);
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The parameter map is empty, so this request carries no player data.
        RxVolleyCache.jsonPost(HttpApi.POST_BASECONFIG, HttpApi.POST_BASECONFIG_ID, new HttpParam(params).getHttpParams(), this, this);
    }

    @Override
    public void onSucceed(String result, int codeId) {
        if (result == null || Utility.isEmpty(result)){
            stopProgressDialog();
            return;
        }
        switch (codeId){
            case HttpApi.POST_BASECONFIG_ID://获取配置信息
                try {
                    // Expects a top-level array of objects with descInfo and valueInfo. For
                    // example, an entry whose descInfo is "客服qq" and whose valueInfo is "12345"
                    // sets qq to "12345". Entries with other labels are skipped, and if two
                    // entries share a label, the later one wins.
                    JSONArray jsonArray = new JSONArray(result);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // getString throws JSONException when descInfo is missing. That ends the
                        // loop at that entry, and values read before it are kept.
                        if (jsonObject.getString("descInfo").equals("客服电话")) {
                            phone = jsonObject.getString("valueInfo");
                        }
                        if (jsonObject.getString("descInfo").equals("客服qq")) {
                            qq = jsonObject.getString("valueInfo");
                        }
                        if (jsonObject.getString("descInfo").equals("客服微信")) {
                            wx = jsonObject.getString("valueInfo");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs even after a parse error, so it shows whatever was read before the failure.
                initData();
                break;
            default:
                break;
        }
        stopProgressDialog();
    }

    @Override
    public void onFail(int codeId, String message) {
        stopProgressDialog();
        ToastUtil.showToast("codeId:" + codeId + ", message:" + message);
    }

    @Override
    public void onError(int codeId, int errorNo, String message, String des) {
        stopProgressDialog();
        ToastUtil.showToast("codeId = " + codeId + ", errorNo =" + errorNo);
    }
}
