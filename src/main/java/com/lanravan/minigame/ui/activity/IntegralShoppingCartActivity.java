/*
 * Shows the member's saved goods list and reloads it from the server on every resume. requestData
 * posts the stored member id, and onSucceed parses the returned JSON array into IntegralGoodsModel
 * beans that replace the contents of mDatas, the list the adapter was built with. An empty array
 * hides the list and shows a placeholder image and tip instead. Tapping an item opens
 * IntegralGoodsDetailActivity with that item's goods id, and failed requests close the progress
 * dialog with a toast.
 */
package com.lanravan.minigame.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanravan.minigame.R;
import com.lanravan.minigame.adapter.IntegralShopCardAdapter;
import com.lanravan.minigame.base.BaseActivity;
import com.lanravan.minigame.base.BaseApplication;
import com.lanravan.minigame.bean.IntegralGoodsModel;
import com.lanravan.minigame.config.Constants;
import com.lanravan.minigame.network.HttpApi;
import com.lanravan.minigame.network.HttpParam;
import com.lanravan.minigame.network.NetWorkListener;
import com.lanravan.minigame.network.RxVolleyCache;
import com.lanravan.minigame.utils.JsonUtilComm;
import com.lanravan.minigame.utils.PreferenceUtils;
import com.lanravan.minigame.utils.StringUtils;
import com.lanravan.minigame.utils.ToastUtil;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class IntegralShoppingCartActivity extends BaseActivity implements NetWorkListener {

    TextView mTvTip;
    ImageView mIvDefaultPage;
    TextView mTvTitleName;
    private RecyclerView mRecyclerView;
    private IntegralShopCardAdapter adapter;
    /**
     * Passed to the adapter and indexed by the click handler; it is cleared and refilled in place,
     * never reassigned.
     */
    private List<IntegralGoodsModel> mDatas=new ArrayList<>();

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        ImmersionBar.with(this).statusBarDarkFont(false).init();
        setContentView(R.layout.activity_cart_integral_shoping);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        findViewById(R.id.iv_titleLeft).setOnClickListener(view -> {
            finish();
        });

        // Tapping the empty-state tip closes the screen, the same as the back arrow.
        findViewById(R.id.tv_tip).setOnClickListener(view -> {
            finish();
        });

        mTvTitleName = findViewById(R.id.tv_titleName);
        mTvTitleName.setText("收藏");

        mRecyclerView = findViewById(R.id.recycler_view);
        mIvDefaultPage = findViewById(R.id.iv_default_page);
        mTvTip = findViewById(R.id.tv_tip);
        // The span boundary 8 covers the first eight characters, 收藏夹空空如也 plus the full-width
        // comma, which get colour c_80; the rest, 快去兑换吧!, gets c5. If the text changes, this index
        // must be recounted.
        SpannableString spannableString = new SpannableString("收藏夹空空如也，快去兑换吧!");
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.c_80)), 0, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.c5)), 8, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvTip.setText(spannableString);

        adapter = new IntegralShopCardAdapter(mDatas, "0");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);

        // The position comes from the adapter but is used against mDatas, so both must hold the
        // same items in the same order.
        adapter.setOnItemClickListener((adapter1, view1, position) -> {
            Intent intent = new Intent(IntegralShoppingCartActivity.this, IntegralGoodsDetailActivity.class);
            intent.putExtra("goodId", mDatas.get(position).getGoodsId());
            startActivity(intent);
        });

    }

    @Override
    public void onResume() {
        // Reloading here, not once in initView, refreshes the list each time the user comes back,
        // for example after closing the detail screen.
        requestData();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void requestData() {
        // The dialog is closed by onSucceed for this request's id, or by onFail or onError.
        showProgressDialog(this, false);
        Map<String, Object> map = new HashMap<>();
        // If no member id is stored, the key is still sent, with an empty string.
        map.put("memId", PreferenceUtils.getPrefString(BaseApplication.getContext(), Constants.MEMID, ""));
        RxVolleyCache.jsonPost(HttpApi.INTEGRAL_CAR_GOODSCARLIST, HttpApi.INTEGRAL_CAR_GOODSCARLIST_ID, new HttpParam(map).getHttpParams(), this, this);
    }

    @Override
    public void onSucceed(String result, int codeId) {
        // Only the list request is handled; results with any other id are ignored.
        if (codeId == HttpApi.INTEGRAL_CAR_GOODSCARLIST_ID) {
            stopProgressDialog();
            if (!StringUtils.isEmpty(result)) {
                try {
                    JSONArray jsonArray = new JSONArray(result);
                    List<IntegralGoodsModel> mlist = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each array element is read back as a string and mapped to its own bean.
                        IntegralGoodsModel bean = JsonUtilComm.jsonToBean(jsonArray.getString(i), IntegralGoodsModel.class);
                        mlist.add(bean);
                    }
                    // A non-empty result shows the list and hides the placeholder image and tip
                    // before swapping in the new items.
                    if (mlist.size() > 0) {
                        mRecyclerView.setVisibility(View.VISIBLE);
                        mIvDefaultPage.setVisibility(View.GONE);
                        mTvTip.setVisibility(View.GONE);
                        mDatas.clear();
                        mDatas.addAll(mlist);
                        adapter.setDatas(mDatas);
                        mRecyclerView.setVisibility(View.VISIBLE);
                        setRealAmount(0);
                    } else {
                        // INVISIBLE keeps the list's layout space while the placeholder image and
                        // tip are shown.
                        mRecyclerView.setVisibility(View.INVISIBLE);
                        mIvDefaultPage.setVisibility(View.VISIBLE);
                        mTvTip.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed body goes to onFail, so the user sees the same toast as for a
                    // failed request.
                    onFail(codeId, e.getMessage());
                }
            } else {
                // An empty body clears the items but leaves the list and placeholder visibility as
                // they were.
                mDatas.clear();
                adapter.setDatas(mDatas);
            }

        }
    }

    /**
     * Reads item num from mDatas, so at least num + 1 items must be present; the only call passes
     * 0, and only after a non-empty list was stored.
     */
    private void setRealAmount(int num) {
        IntegralGoodsModel bean = mDatas.get(num);
    }


    @Override
    public void onFail(int codeId, String msg) {
        stopProgressDialog();
        // The toast shows the request id and the failure message.
        ToastUtil.showToast("codeId:" + codeId + ", message:" + msg);
    }

    @Override
    public void onError(int codeId, int errorNo, String strMsg, String errorInfo) {
        stopProgressDialog();
        ToastUtil.showToast("codeId = " + codeId + ", errorNo =" + errorNo);
    }
}
