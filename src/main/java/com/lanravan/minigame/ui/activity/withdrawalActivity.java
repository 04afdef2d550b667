/*
 * Shows the player's withdrawal screen: a four-column grid of withdrawal options loaded from the
 * server, the current cash balance and reward count, and a banner ad. initView wires the clicks
 * and starts the ad load, the option-list request and the balance request. Every server reply
 * comes back through the NetWorkListener callbacks and is told apart by the request id passed as
 * "what". The selected grid position is kept in chooseIndex: the list reply resets it to 0 and
 * item clicks move it. A withdrawal posts the option at that index with the stored player id, and
 * on success the balance is queried again to refresh the screen.
 */
package com.lanravan.minigame.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanravan.minigame.R;
import com.lanravan.minigame.adapter.WithdrawListAdapter;
import com.lanravan.minigame.base.ActivityTaskManager;
import com.lanravan.minigame.base.BaseActivity;
import com.lanravan.minigame.base.BaseApplication;
import com.lanravan.minigame.bean.GameMode;
import com.lanravan.minigame.bean.WithdrawBean;
import com.lanravan.minigame.config.Constants;
import com.lanravan.minigame.network.HttpApi;
import com.lanravan.minigame.network.HttpParam;
import com.lanravan.minigame.network.NetWorkListener;
import com.lanravan.minigame.network.RxVolleyCache;
import com.lanravan.minigame.utils.JsonUtilComm;
import com.lanravan.minigame.utils.PreferenceUtils;
import com.lanravan.minigame.utils.ToastUtil;
import com.lanravan.minigame.utils.Utility;
import com.unicom.xw08.XWAdSdk;
import com.unicom.xw08.ads.banner.BannerAd;
import com.unicom.xw08.ads.banner.BannerAdListener;
import com.unicom.xw08.model.AdRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class withdrawalActivity extends BaseActivity implements NetWorkListener {
    private WithdrawListAdapter withdrawalGameAdapter;
    private RecyclerView recycler_game_view;
    /**
     * The same list instance is handed to the adapter, so the clear/add steps below change the
     * grid's data in place before setData redraws it.
     */
    private List<WithdrawBean> beans = new ArrayList<>();
    private TextView tv_back_btn, tv_tixian_btn, T_game_count;
    private TextView mTvCash;
    /**
     * Index into beans of the selected option; it must stay below beans.size() for withdrawalMpney
     * to read it.
     */
    private int chooseIndex = 0;
    private Boolean isHowToast = false;

    private static final String TAG = "BannerAd";
    private FrameLayout container;

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_withdrawal);
        // Registered under "withdrawalActivity"; onDestroy removes it under the same key, so the
        // two strings must match.
        ActivityTaskManager.getInstance().putActivity("withdrawalActivity", this);

    }

    @Override
    protected void initView() {
        tv_back_btn = getView(R.id.tv_back_btn);
        mTvCash = getView(R.id.tv_cash);
        T_game_count = getView(R.id.tv_game_count);
        recycler_game_view = getView(R.id.recycler_game_view);
        container = getView(R.id.container);
        tv_tixian_btn = getView(R.id.tv_tixian_btn);
        tv_tixian_btn.setOnClickListener(this);
        tv_back_btn.setOnClickListener(this);
        withdrawalGameAdapter = new WithdrawListAdapter(this, beans);

        // Four columns, so for example six options fill one row of four and a second row of two.
        recycler_game_view.setLayoutManager(new GridLayoutManager(this,4));
        recycler_game_view.setAdapter(withdrawalGameAdapter);
        withdrawalGameAdapter.OnItemListener(new WithdrawListAdapter.OnItemListener() {
            @Override
            public void onItemClick(WithdrawBean bean, int position) {
                chooseIndex = position;
                // Only the clicked item keeps its choose flag, so exactly one option is
                // highlighted; clicking position 2 of 4 leaves the flags false, false, true,
                // false.
                for (int i = 0; i < beans.size(); i++) {
                    beans.get(i).setChoose(i == position);

                }
                withdrawalGameAdapter.setData(beans);
            }
        });
        isHowToast = false;
        loadAD();
        queryList();
        queryMoney();
    }


    @Override
    protected void initData() {
        // Shows the reward value already held by GameMode until the balance reply overwrites it.
        T_game_count.setText(GameMode.getInstance().getBean().getRewardMoney());

    }

    private void loadAD(){
        AdRequest adRequest = new AdRequest.Builder()
                //设置广告代码位ID（必填）
                .setCodeId("YOUR_AD_CODE_ID")
                .build();
        //获取BannerAd实例，加载广告并在回调中获取广告对象
        XWAdSdk.loadBannerAd(this, adRequest, container, new BannerAdListener() {
            @Override
            public void onBannerAdLoad(BannerAd bannerAd) {
                Log.d(TAG, "onBannerAdLoad");
            }

            @Override
            public void onAdClicked(View view){
                Log.d(TAG, "onAdClicked");
            }

            @Override
            public void onAdShow(){
                Log.d(TAG, "onAdShow");
            }

            @Override
            public void onError(int code, int errorNo, String msg) {
                Log.d(TAG, "onError : " + errorNo + " : " + msg);
            }
        });


    }



    /**
     * Called when destroying the Activity.
     */
    @Override
    public void onDestroy() {

        ActivityTaskManager.getInstance().removeActivity("withdrawalActivity");
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_back_btn) {
            finish();


        } else if (id == R.id.tv_tixian_btn) {

            // Phone binding is checked before real-name authentication (0 meaning not done);
            // either case opens the matching screen and returns without sending a request.
            if (Utility.isEmpty(GameMode.getInstance().getBean().getMobile())) {
                ToastUtil.showToast("请先绑定手机");
                startActivity(new Intent(this, BindMobileActivity.class));
                return;
            } else if (GameMode.getInstance().getBean().getIsRealNameAuthentication() == 0) {
                ToastUtil.showToast("请先实名认证");
                startActivity(new Intent(this, AuthenActivity.class));
                return;
            }
            withdrawalMpney();
        }
    }


    private void queryList() {
        showProgressDialog(this, true);
        HashMap<String, Object> map = new HashMap<>();
        HttpParam httpParam = new HttpParam(map);
        RxVolleyCache.jsonPost(HttpApi.POST_WITHDRAW_LIST, HttpApi.POST_WITHDRAW_LIST_ID, httpParam.getHttpParams(), this, this);
    }

    private void queryMoney() {
        showProgressDialog(this, true);
        Map<String, Object> map = new HashMap<>();
        // The player id comes from preferences and falls back to 0 when none is stored.
        map.put("playerId", PreferenceUtils.getPrefInt(BaseApplication.getContext(), Constants.PLAYERID, 0));
        HttpParam httpParam = new HttpParam(map);
        RxVolleyCache.jsonPost(HttpApi.POST_WITHDRAWED, HttpApi.POST_WITHDRAWED_ID, httpParam.getHttpParams(), this, this);
    }

    private void withdrawalMpney() {
        // Without this guard beans.get(chooseIndex) would throw on an empty list, for example
        // after the list request failed.
        if (beans.isEmpty()) {
            ToastUtil.showToast("暂无可提现选项");
            return;
        }
        showProgressDialog(this, true);
        Map<String, Object> map = new HashMap<>();
        map.put("playerId", PreferenceUtils.getPrefInt(BaseApplication.getContext(), Constants.PLAYERID, 0));
        map.put("id", beans.get(chooseIndex).getId());
        HttpParam httpParam = new HttpParam(map);
        RxVolleyCache.jsonPost(HttpApi.POST_WITHDRAW_MONEY, HttpApi.POST_WITHDRAW_MONEY_ID, httpParam.getHttpParams(), this, this);
    }

    @Override
    public void onSucceed(String json, int what) {

        // A null or empty body skips the switch, but the progress dialog is still dismissed below.
        if (json != null && !Utility.isEmpty(json)) {
            switch (what) {

                case HttpApi.POST_WITHDRAW_LIST_ID:
                    try {
                        // Clearing first makes a repeated list reply replace the options instead
                        // of appending to them.
                        beans.clear();
                        JSONObject obj = new JSONObject(json);
                        // The reply must be an object whose "msg" field is an array; each element
                        // is turned into a WithdrawBean.
                        JSONArray array = obj.getJSONArray("msg");
                        for (int i = 0; i < array.length(); i++) {
                            WithdrawBean forBean = JsonUtilComm.jsonToBean(array.getString(i), WithdrawBean.class);
                            forBean.setChoose(false);

                            // The first option is preselected so the highlight matches chooseIndex
                            // 0.
                            if (i == 0) {
                                forBean.setChoose(true);
                            }
                            chooseIndex = 0;

                            beans.add(forBean);
                        }
                        withdrawalGameAdapter.setData(beans);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // After a parse error beans keeps whatever items were added before the
                        // failure, and the grid is redrawn with them.
                        withdrawalGameAdapter.setData(beans);
                        ToastUtil.showToast("提现选项加载失败");
                    }
                    break;
                case HttpApi.POST_WITHDRAWED_ID:
                    try {
                        JSONObject object = new JSONObject(json);
                        // "amotm" is shown as the cash amount with a 元 suffix, and "rewardMoney"
                        // replaces the value set in initData.
                        String amotm = object.getString("amotm");
                        String rewardMoney = object.getString("rewardMoney");
                        mTvCash.setText(amotm + "元");
                        T_game_count.setText(rewardMoney);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.showToast("余额加载失败");
                    }
                    break;
                case HttpApi.POST_WITHDRAW_MONEY_ID:
                    // After a withdrawal the balance is fetched again and the raw reply text is
                    // shown as the toast.
                    queryMoney();
                    ToastUtil.showToast(json);
                    break;

            }
        }
        // Runs for every successful reply, including ids not handled by the switch.
        stopProgressDialog();

    }

    @Override
    public void onFail(int what, String message) {
        stopProgressDialog();
        ToastUtil.showToast("codeId:" + what + ", message:" + message);
    }

    @Override
    public void onError(int what, int errorCode, String errorMessage, String message) {
        stopProgressDialog();
        // Only the request id and error code are shown; errorMessage and message are not used.
        String desc = "codeId = " + what + ", errorNo =" + errorCode;
        ToastUtil.showToast(desc);

    }


}
