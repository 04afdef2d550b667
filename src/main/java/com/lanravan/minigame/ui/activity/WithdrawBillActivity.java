/*
 * Shows the player's earnings bill as a paged list with pull-to-refresh and load-more.
 * onRefreshData posts playerId and curPage to the bill endpoint. onSucceed parses the JSON array
 * into WithdrawBillBean items, replacing the list on page 1 and appending on later pages. Because
 * the server sends no page count, totalPage is inferred from whether a page came back full.
 * Refresh and load-more gestures run their work after a one-second Handler delay, and onDestroy
 * drops any runnables still pending.
 */
package com.lanravan.minigame.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanravan.minigame.R;
import com.lanravan.minigame.adapter.WithdrawRecordAdapter;
import com.lanravan.minigame.base.ActivityTaskManager;
import com.lanravan.minigame.base.BaseActivity;
import com.lanravan.minigame.base.BaseApplication;
import com.lanravan.minigame.bean.WithdrawBillBean;
import com.lanravan.minigame.config.Constants;
import com.lanravan.minigame.network.HttpApi;
import com.lanravan.minigame.network.HttpParam;
import com.lanravan.minigame.network.NetWorkListener;
import com.lanravan.minigame.network.RxVolleyCache;
import com.lanravan.minigame.utils.JsonUtilComm;
import com.lanravan.minigame.utils.PreferenceUtils;
import com.lanravan.minigame.utils.ToastUtil;
import com.lanravan.minigame.utils.Utility;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/***
 * 收益账单明细
 */
public class WithdrawBillActivity extends BaseActivity implements NetWorkListener {
    /**
     * Counts calls to hideRefreshing; requestDownHideLoading stops the progress dialog only when
     * this count reaches exactly 2.
     */
    private int requestTimes;
    private FrameLayout returnLayout;
    private TextView title;
    RecyclerView mRecyclerView;
    SmartRefreshLayout mSwipeRefreshLayout;
    LinearLayout Empty_page;
    private WithdrawRecordAdapter mAdapter;
    /**
     * curPage is the page last requested, starting at 1, and totalPage is set by each successful
     * response.
     */
    private int curPage = 1, totalPage;
    private Handler mHandler = new Handler();
    /**
     * Mirrors the rows shown in the adapter: it is replaced on page 1 and extended on later pages.
     */
    private List<WithdrawBillBean> beans = new ArrayList<>();

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_integral_bill);
        ActivityTaskManager.getInstance().putActivity("WithdrawBillActivity", this);
    }

    @Override
    protected void initView() {
        returnLayout = getView(R.id.returnLayout);
        mRecyclerView = getView(R.id.recycler_view);
        mSwipeRefreshLayout = getView(R.id.mSwipeRefreshLayout);
        Empty_page = getView(R.id.Empty_page);
        title = getView(R.id.title);
        title.setText("收益账单");
        returnLayout.setOnClickListener(this);
        mAdapter = new WithdrawRecordAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Loads page 1 as soon as the views exist, since initData does nothing.
        onRefreshData();
        mSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Resets to the first page so that onSucceed replaces the list instead of
                        // appending to it.
                        curPage = 1;
                        onRefreshData();
                        // finishRefresh runs right after the request is issued rather than from a
                        // response callback, and setNoMoreData(false) turns load-more back on
                        // after an earlier end of list.
                        refreshlayout.finishRefresh();
                        refreshlayout.setNoMoreData(false);
                    }
                }, 1000);
            }
        });
        mSwipeRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // For example, page 1 returned 20 rows, so totalPage is 2 and page 2 is
                        // requested; if page 2 returns fewer than 20 rows, totalPage stays 2 and
                        // the next pull ends with no more data.
                        boolean hasMore = curPage < totalPage;
                        if (hasMore) {
                            curPage++;
                            onRefreshData();
                        }
                        refreshlayout.finishLoadMore();
                        if (!hasMore) {
                            refreshlayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                }, 1000);
            }
        });

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onDestroy() {
        ActivityTaskManager.getInstance().removeActivity("WithdrawBillActivity");
        // Removes pending delayed refresh or load-more runnables so none of them fires after the
        // screen is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public void onRefreshData() {
        showProgressDialog(WithdrawBillActivity.this, true);
        Map param = new HashMap();
        // The player id defaults to 0 when none is stored.
        param.put("playerId", PreferenceUtils.getPrefInt(BaseApplication.getContext(), Constants.PLAYERID, 0));
        param.put("page", curPage);
        RxVolleyCache.jsonPost(HttpApi.POST_WITHDRAW_BILL, HttpApi.POST_WITHDRAW_BILL_ID, new HttpParam(param).getHttpParams(), this, this);
    }

    private void hideRefreshing() {
        requestDownHideLoading();
        if (mAdapter != null) {
            mAdapter.loadMoreComplete();
        }
    }

    private void requestDownHideLoading() {
        // Increments on every call, so only the second call stops the dialog, and the third and
        // later calls do not.
        requestTimes++;
        if (requestTimes == 2) {
            stopProgressDialog();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.returnLayout:
                finish();
                break;
        }
    }

    @Override
    public void onSucceed(String json, int id) {
        if (json != null && !Utility.isEmpty(json)) {
            if (id == HttpApi.POST_WITHDRAW_BILL_ID) {
                // Each array element is read as a string and converted to a bean on its own; a
                // JSONException on any element drops the whole page.
                List<WithdrawBillBean> net_beans = new ArrayList<>();
                try {
                    JSONArray jsonArray = new JSONArray(json);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String string = jsonArray.getString(i);
                        WithdrawBillBean submitBean = JsonUtilComm.jsonToBean(string, WithdrawBillBean.class);
                        net_beans.add(submitBean);
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                    stopProgressDialog();
                    hideRefreshing();
                    return;
                }

                // A full page of 20 rows means another page may exist: curPage 3 with 20 rows
                // gives totalPage 4, while fewer than 20 rows, including zero, gives totalPage 3.
                totalPage = net_beans.size() == 20 ? curPage + 1 : curPage;
                // Page 1 replaces both the adapter data and the list and toggles the empty view;
                // later pages only append, so the empty view keeps its page 1 state.
                if (curPage == 1) {
                    mAdapter.setNewData(net_beans);
                    beans = new ArrayList<>(net_beans);
                    if (net_beans.size() > 0) {
                        mRecyclerView.setVisibility(View.VISIBLE);
                        Empty_page.setVisibility(View.GONE);
                    } else {
                        Empty_page.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                    }
                } else {
                    mAdapter.addData(net_beans);
                    beans.addAll(net_beans);
                }
                mAdapter.loadMoreEnd(true);
                if (totalPage == 0) {
                    mAdapter.loadMoreEnd(true);
                }
                // The last loadMoreEnd call decides the outcome: true when this page was the last
                // one, false when another may follow.
                if (curPage == totalPage) {
                    mAdapter.loadMoreEnd(true);
                } else {
                    mAdapter.loadMoreEnd(false);
                }
                hideRefreshing();
                stopProgressDialog();
            }
        } else {
            // An empty body stops the dialog without touching the paging or refresh state.
            stopProgressDialog();
        }
    }

    @Override
    public void onFail(int codeId, String message) {
        stopProgressDialog();
        hideRefreshing();
        ToastUtil.showToast("codeId:" + codeId + ", message:" + message);
    }

    @Override
    public void onError(int id, int errorNo, String strMsg, String rawData) {
        stopProgressDialog();
        hideRefreshing();
        // Steps the page counter back so that a later load-more asks for the same page again;
        // onFail does not step it back.
        if (curPage > 1) {
            curPage--;
        }
        ToastUtil.showToast("codeId = " + id + ", errorNo =" + errorNo);
    }

}
