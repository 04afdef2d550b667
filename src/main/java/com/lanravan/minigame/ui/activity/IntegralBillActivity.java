/*
 * Shows the player's coin bill as a paged list with pull-to-refresh and load-more. initView sets
 * up the adapter and at once asks for page 1, and later refresh or load-more gestures change
 * curPage and call onRefreshData again after a one-second delay. onSucceed works out totalPage
 * from the returned count at 20 records a page, then either replaces the list (page 1) or adds to
 * it. It also toggles the empty-page view. onError steps curPage back so that a failed page is
 * asked for again.
 */
package com.lanravan.minigame.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanravan.minigame.R;
import com.lanravan.minigame.adapter.IntegralRecordAdapter;
import com.lanravan.minigame.base.ActivityTaskManager;
import com.lanravan.minigame.base.BaseActivity;
import com.lanravan.minigame.base.BaseApplication;
import com.lanravan.minigame.bean.IntegralRecordModel;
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

import java.util.HashMap;
import java.util.Map;

/**
 * 游币账单
 */
public class IntegralBillActivity extends BaseActivity implements NetWorkListener {
   /**
    * The list, the pull-to-refresh container and the empty-page view share visibility: on page 1,
    * onSucceed shows either the list or the empty page.
    */
   RecyclerView mRecyclerView;
    private FrameLayout returnLayout;
   SmartRefreshLayout mSwipeRefreshLayout;
    LinearLayout Empty_page;
    private IntegralRecordAdapter mAdapter;
    /**
     * curPage is the 1-based page last requested, and totalPage is the page count worked out from
     * the server's total.
     */
    private int curPage = 1;
    private int totalPage;
    /**
     * Counts hideRefreshing calls; requestDownHideLoading stops the dialog only when this count
     * reaches exactly 2.
     */
    private int requestTimes;
    /**
     * Created during field setup on the main thread, so the delayed refresh and load-more
     * runnables run on the UI thread.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_integral_bill);
        ActivityTaskManager.getInstance();
        ActivityTaskManager.putActivity("IntegralBillActivity", this);
    }

    @Override
    protected void initView() {
        returnLayout = (FrameLayout) getView(R.id.returnLayout);
        mRecyclerView = (RecyclerView) getView(R.id.recycler_view);
        mSwipeRefreshLayout = (SmartRefreshLayout) getView(R.id.mSwipeRefreshLayout);
        Empty_page = (LinearLayout) getView(R.id.Empty_page);

        returnLayout.setOnClickListener(this);

        mAdapter = new IntegralRecordAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The first page is fetched here, as soon as the views exist, since initData is empty.
        onRefreshData();

        mSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                mHandler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // A refresh always starts again from page 1. finishRefresh and
                        // setNoMoreData(false) run right after the request is sent, not when the
                        // reply arrives, so load-more is enabled again straight away.
                        curPage=1;
                        onRefreshData();
                        refreshlayout.finishRefresh();
                        refreshlayout.setNoMoreData(false);
                    }
                }, 1000);
            }
        });

        mSwipeRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshlayout) {
                mHandler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // A new page is asked for only while pages remain. For example, with
                        // totalPage 3 and curPage 2 it asks for page 3, and the footer then shows
                        // no more data because 3 >= 3.
                        if (curPage < totalPage) {
                            curPage++;
                            onRefreshData();
                        }
                        refreshlayout.finishLoadMore();
                        if (curPage >= totalPage) {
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
        ActivityTaskManager.getInstance();
        ActivityTaskManager.removeActivity("IntegralBillActivity");
        super.onDestroy();
    }

    public void onRefreshData() {
        showProgressDialog(this, true);
        Map<String, Object> paramMap = new HashMap<String, Object>();
        // The player id comes from preferences, with 0 when none is stored.
        paramMap.put("playerId", PreferenceUtils.getPrefInt(BaseApplication.getContext(), Constants.PLAYERID, 0));
        paramMap.put("page", curPage);

        RxVolleyCache.jsonPost(HttpApi.POST_INTEGRAL_BILL, HttpApi.POST_INTEGRAL_BILL_ID, new HttpParam(
                paramMap).getHttpParams(), this, this);
    }

    private void hideRefreshing() {
        requestDownHideLoading();
        if (null != mAdapter) {
            mAdapter.loadMoreComplete();
        }
    }

    private void requestDownHideLoading() {
        requestTimes++;
        if (requestTimes == 2) {
            stopProgressDialog();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.returnLayout:
                finish();
                break;
        }
    }

    @Override
    public void onSucceed(String result, int codeId) {
        if (null == result || Utility.isEmpty(result)) {
            stopProgressDialog();
            return;
        }
        switch (codeId) {
            case HttpApi.POST_INTEGRAL_BILL_ID:
                IntegralRecordModel integralRecordModel = JsonUtilComm.jsonToBean(result, IntegralRecordModel.class);
                if (integralRecordModel != null) {
                    // Rounds count/20 up. A count of 45 gives 2 + 1 = 3 pages, a count of 40 gives
                    // exactly 2, and a count of 0 gives 0.
                    if(integralRecordModel.getCount()%20==0){
                        totalPage = integralRecordModel.getCount()/20;
                    }else {
                        totalPage = integralRecordModel.getCount()/20+1;
                    }
                    // Page 1 replaces the adapter's data and decides between the list and the
                    // empty page; later pages are added to the end.
                    if (curPage == 1) {
                        mAdapter.setNewData(integralRecordModel.getList());
                        if (integralRecordModel.getList().size() > 0) {
                            mRecyclerView.setVisibility(View.VISIBLE);
                            Empty_page.setVisibility(View.GONE);

                        } else {
                            Empty_page.setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.GONE);

                        }
                    } else {
                        mAdapter.addData(integralRecordModel.getList());
                    }

                    mAdapter.loadMoreEnd(true);
                    if (totalPage == 0) {
                        mAdapter.loadMoreEnd(true);
                    }
                    // This last check passes true to loadMoreEnd only when the page just loaded is
                    // the last one.
                    if (curPage == totalPage) {
                        mAdapter.loadMoreEnd(true);
                    } else {
                        mAdapter.loadMoreEnd(false);
                    }
                }

                hideRefreshing();
                stopProgressDialog();
                break;

            default:
                break;
        }
    }

    @Override
    public void onFail(int codeId, String msg) {
        stopProgressDialog();
        hideRefreshing();
        ToastUtil.showToast("codeId:" + codeId + ", message:" + msg);
    }

    @Override
    public void onError(int codeId, int errorNo, String errorMsg,
                        String errorContent) {
        stopProgressDialog();
        hideRefreshing();
        // A failed later page is rolled back, so the next load-more asks for it again, and the
        // footer is switched back to allowing more data.
        if (curPage > 1) {
            curPage--;
            mSwipeRefreshLayout.setNoMoreData(false);
        }
        ToastUtil.showToast("codeId = " + codeId + ", errorNo =" + errorNo);
    }
}
