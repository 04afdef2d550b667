/*
 * Shows shipment tracking for one parcel. The carrier code, carrier name and waybill number arrive
 * as intent extras; the name and number are shown in the header, and the code and number are
 * posted to the logistics endpoint. The JSON reply comes back through onSucceed, is parsed into a
 * LogisticsBean and handed to a list adapter, which is created on the first reply and refreshed on
 * later ones. The activity registers with ActivityTaskManager on create and removes itself on
 * destroy under the same key.
 */
package com.lanravan.minigame.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanravan.minigame.R;
import com.lanravan.minigame.adapter.LogisticsAdapter;
import com.lanravan.minigame.base.ActivityTaskManager;
import com.lanravan.minigame.base.BaseActivity;
import com.lanravan.minigame.bean.LogisticsBean;
import com.lanravan.minigame.network.HttpApi;
import com.lanravan.minigame.network.HttpParam;
import com.lanravan.minigame.network.NetWorkListener;
import com.lanravan.minigame.network.RxVolleyCache;
import com.lanravan.minigame.utils.AppUtils;
import com.lanravan.minigame.utils.JsonUtilComm;
import com.lanravan.minigame.utils.ToastUtil;
import com.lanravan.minigame.utils.Utility;

import java.util.HashMap;
import java.util.Map;

public class LogisticsActivity extends BaseActivity implements NetWorkListener {
    private FrameLayout returnLayout;
    private RecyclerView recVIew;
    private TextView logisitcsName,logisitcsCode,copyBtn;
    private LogisticsBean data;
    private LogisticsAdapter adapter;
    private String shippingCode,shippingName,invoiceNo;
    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_logistics);
        // This key must match the one passed to removeActivity in onDestroy, or the entry is never
        // removed.
        ActivityTaskManager.getInstance().putActivity("LogisticsActivity", LogisticsActivity.this);
        // Any of these extras is null if the launching intent left it out; initData and queryData
        // use them as they are.
        shippingCode=getIntent().getStringExtra("shippingCode");
        shippingName=getIntent().getStringExtra("shippingName");
        invoiceNo=getIntent().getStringExtra("invoiceNo");
    }

    @Override
    protected void initView() {
        returnLayout = getView(R.id.returnLayout);
        logisitcsName = getView(R.id.logisitcsName);
        logisitcsCode= getView(R.id.logisitcsCode);
        copyBtn= getView(R.id.copyBtn);
        recVIew=getView(R.id.recVIew);

        returnLayout.setOnClickListener(this);
        copyBtn.setOnClickListener(this);

    }
    @Override
    protected void initData() {
        logisitcsName.setText(shippingName);
        logisitcsCode.setText(invoiceNo);
        queryData();
    }
    @Override
    public void onDestroy() {
        ActivityTaskManager.getInstance().removeActivity("LogisticsActivity");
        super.onDestroy();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.returnLayout:
                finish();
                break;
            case R.id.copyBtn:
                // Copies the waybill number, not the carrier code, to the clipboard.
                AppUtils.saveClipData(this,invoiceNo);
                break;
        }
    }
    public void queryData()
    {
        // The dialog is closed in onSucceed, onFail or onError, so each reply path has to stop it.
        showProgressDialog(this,true);
        Map<String, Object> params = new HashMap<>();
        // "com" carries the carrier code and "num" the waybill number.
        params.put("com",shippingCode);
        params.put("num",invoiceNo);
        // GET_LOGISTICS_ID comes back as `what` in onSucceed and selects the parsing branch there.
        RxVolleyCache.jsonPost(HttpApi.GET_LOGISTICS, HttpApi.GET_LOGISTICS_ID, new HttpParam(params).getHttpParams(), this, LogisticsActivity.this);
    }
    private void setData()
    {
        // The adapter and layout manager are made only on the first reply; a later reply reuses
        // the adapter and swaps in the new list.
        if(adapter==null)
        {
            adapter=new LogisticsAdapter(data.getData());
            recVIew.setAdapter(adapter);
            LinearLayoutManager layoutManager = new LinearLayoutManager(LogisticsActivity.this);
            recVIew.setLayoutManager(layoutManager);
        }else {
            adapter.setNewData(data.getData());
        }
    }
    @Override
    public void onSucceed(String s, int what) {
        // A null or empty body only closes the dialog and leaves any earlier list in place.
        if (s == null || Utility.isEmpty(s)) {
            stopProgressDialog();
            return;
        }
        switch (what){
            case HttpApi.GET_LOGISTICS_ID:
                data = JsonUtilComm.jsonToBean(s, LogisticsBean.class);
                setData();
                stopProgressDialog();
                break;
        }
    }

    @Override
    public void onFail(int codeId, String errorMsg) {
        stopProgressDialog();
        ToastUtil.showToast("codeId:" + codeId + ", message:" + errorMsg);
    }

    @Override
    public void onError(int codeId, int errorNo, String TagId, String errorMsg) {
        stopProgressDialog();
        ToastUtil.showToast("codeId = " + codeId + ", errorNo =" + errorNo);
    }

}
