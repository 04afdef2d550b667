/*
 * Shows a paged list of exchange records filtered by one of five tabs, and lets each record send a
 * claim or a refund request. initView reads the starting tab from the intent and wires the tabs,
 * pull-to-refresh and load-more, then setSelect highlights the tab, resets paging and fetches page
 * 1. Every request reports back through the NetWorkListener callbacks, told apart by request id:
 * page results replace or extend the adapter data, and a successful claim or refund reloads page
 * 1. curPage and totalPage are shared by the refresh handlers, onSucceed and onError, which
 * together decide what page is asked for next.
 */
package com.lanravan.minigame.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanravan.minigame.R;
import com.lanravan.minigame.adapter.GoodsExchangeRecordAdapter;
import com.lanravan.minigame.base.ActivityTaskManager;
import com.lanravan.minigame.base.BaseActivity;
import com.lanravan.minigame.base.BaseApplication;
import com.lanravan.minigame.bean.ExchangeRecordData;
import com.lanravan.minigame.config.Constants;
import com.lanravan.minigame.network.HttpApi;
import com.lanravan.minigame.network.HttpParam;
import com.lanravan.minigame.network.NetWorkListener;
import com.lanravan.minigame.network.RxVolleyCache;
import com.lanravan.minigame.utils.CustomClick;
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
import java.util.Map;

public class RecordActivity extends BaseActivity implements NetWorkListener {

    private FrameLayout returnLayout;
    SmartRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private GoodsExchangeRecordAdapter mAdapter;

    private LinearLayout typlayout0;
    private LinearLayout typlayout1;
    private LinearLayout typlayout2;
    private LinearLayout typlayout3;
    private LinearLayout typlayout4;

    private TextView edit0;
    private TextView edit1;
    private TextView edit2;
    private TextView edit3;
    private TextView edit4;
    private View line0;
    private View line1;
    private View line2;
    private View line3;
    private View line4;

    private int requestTimes;
    private LinearLayout Empty_page;

    /**
     * 1-based page number sent with the list request; set back to 1 on a tab change, on
     * pull-to-refresh and after a claim or refund, and stepped back by onError when a later page
     * fails.
     */
    private int curPage = 1;
    /**
     * Not a count from the server: onSucceed sets it to curPage + 1 whenever a page returns
     * exactly 20 records, so load-more goes on only while full pages arrive. Example: page 1
     * returns 20 records, so totalPage is 2 and load-more asks for page 2; page 2 returns 7,
     * totalPage stays 2, and the next load-more finds 2 < 2 false and stops.
     */
    private int totalPage;//总页数
    /**
     * Main-thread handler that delays both refresh and load-more by one second before the request
     * is sent.
     */
    private Handler mHandler = new Handler();
    /**
     * Selected tab index, 0 to 4; getStatus turns it into the status value sent to the server.
     */
    private int type;

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_record);
        ActivityTaskManager.getInstance().putActivity("RecordActivity",this);
    }

    protected void initView() {
        // Falls back to tab 0 when the intent has no "type" extra.
        type = getIntent().getIntExtra("type", 0);
        returnLayout = (FrameLayout) getView(R.id.returnLayout);
        typlayout0 = (LinearLayout) getView(R.id.typlayout0);
        typlayout1 = (LinearLayout) getView(R.id.typlayout1);
        typlayout2 = (LinearLayout) getView(R.id.typlayout2);
        typlayout3 = (LinearLayout) getView(R.id.typlayout3);
        typlayout4 = (LinearLayout) getView(R.id.typlayout4);
        edit0 = (TextView) getView(R.id.edit0);
        edit1 = (TextView) getView(R.id.edit1);
        edit2 = (TextView) getView(R.id.edit2);
        edit3 = (TextView) getView(R.id.edit3);
        edit4 = (TextView) getView(R.id.edit4);
        line0 = getView(R.id.line0);
        line1 = getView(R.id.line1);
        line2 = getView(R.id.line2);
        line3 = getView(R.id.line3);
        line4 = getView(R.id.line4);
        returnLayout.setOnClickListener(this);
        typlayout0.setOnClickListener(this);
        typlayout1.setOnClickListener(this);
        typlayout2.setOnClickListener(this);
        typlayout3.setOnClickListener(this);
        typlayout4.setOnClickListener(this);


        mSwipeRefreshLayout = (SmartRefreshLayout) getView(R.id.mSwipeRefreshLayout);
        mRecyclerView = (RecyclerView) getView(R.id.recycler_view);
        Empty_page = (LinearLayout) getView(R.id.Empty_page);
        // Kept hidden until the first list response decides between the list and the empty page.
        Empty_page.setVisibility(View.GONE);


        // 初始化适配器
        mAdapter=new GoodsExchangeRecordAdapter(new GoodsExchangeRecordAdapter.OverListener() {
            @Override
            public void sure(String id) {
                userGetGood(id);
            }

            @Override
            public void faile(String id) {
                userRetreatIntegral(id);
            }
        });
        mRecyclerView.setAdapter(mAdapter);


        //设置RecyclerVeiw为列表显示
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        //item点击事件
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // When CustomClick.onClick returns false the tap is dropped and no detail screen
                // opens.
                if(!CustomClick.onClick())return;
                if(adapter instanceof GoodsExchangeRecordAdapter) {
                    ExchangeRecordData.ListBean data= mAdapter.getItem(position);
                    GoodsExchangeDetailActivity.start(RecordActivity.this, data);
                }
            }
        });

        //下拉刷新
        mSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Page 1 makes onSucceed replace the adapter data instead of appending;
                        // finishRefresh runs right after the request is sent, not when the reply
                        // arrives.
                        curPage = 1;
                        onRefreshData();//刷新商品列表
                        refreshlayout.finishRefresh();
                        refreshlayout.setNoMoreData(false);
                    }
                }, 1000);
            }
        });
        //上拉加载
        mSwipeRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshlayout) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // hasMore is read before curPage is raised, so the same value decides both
                        // whether a page is fetched and whether the no-more-data state is set.
                        boolean hasMore = curPage < totalPage;
                        if (hasMore) {
                            curPage++;
                            onRefreshData();//加载更多
                        }
                        refreshlayout.finishLoadMore();
                        if (!hasMore) {
                            // Load-more stays blocked until setNoMoreData(false) is called again
                            // by pull-to-refresh, setSelect or a successful claim or refund.
                            refreshlayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
                        }

                    }
                }, 1000);
            }
        });

        // Sends the first list request; initData is empty, so the screen loads from here.
        setSelect();
    }


    /**
     * Colours the selected tab's label, shows only its underline, resets paging and reloads page 1
     * for the new type.
     */
    private void setSelect() {
        edit0.setTextColor(type==0?Color.parseColor("#F7550E"):Color.parseColor("#333333"));
        edit1.setTextColor(type==1?Color.parseColor("#F7550E"):Color.parseColor("#333333"));
        edit2.setTextColor(type==2?Color.parseColor("#F7550E"):Color.parseColor("#333333"));
        edit3.setTextColor(type==3?Color.parseColor("#F7550E"):Color.parseColor("#333333"));
        edit4.setTextColor(type==4?Color.parseColor("#F7550E"):Color.parseColor("#333333"));
        line0.setVisibility(type==0?View.VISIBLE:View.INVISIBLE);
        line1.setVisibility(type==1?View.VISIBLE:View.INVISIBLE);
        line2.setVisibility(type==2?View.VISIBLE:View.INVISIBLE);
        line3.setVisibility(type==3?View.VISIBLE:View.INVISIBLE);
        line4.setVisibility(type==4?View.VISIBLE:View.INVISIBLE);
        curPage = 1;
        // With totalPage at 1, load-more stays off unless the first page comes back full.
        totalPage = 1;
        mSwipeRefreshLayout.setNoMoreData(false);
        onRefreshData();//刷新
    }




    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initData() {
    }






    @Override
    public void onDestroy() {
        ActivityTaskManager.getInstance().removeActivity("RecordActivity");
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.returnLayout:
                finish();
                break;
            case R.id.typlayout0:
                type=0;
                setSelect();
                break;
            case R.id.typlayout1:
                type=1;
                setSelect();
                break;
            case R.id.typlayout2:
                type=2;
                setSelect();
                break;
            case R.id.typlayout3:
                type=3;
                setSelect();
                break;
            case R.id.typlayout4:
                type=4;
                setSelect();
                break;
        }
    }


    /**
     * 刷新数据
     */
    private void onRefreshData() {
        showProgressDialog(this, false);
        Map<String, Object> map = new HashMap<>();
        // The member id comes from preferences and is an empty string when none is stored.
        map.put("memId", PreferenceUtils.getPrefString(BaseApplication.getContext(), Constants.MEMID,""));
        map.put("page", curPage);
        map.put("status", getStatus());
        RxVolleyCache.jsonPost(HttpApi.POST_RECORD_BILL, HttpApi.POST_RECORD_BILL_ID, new HttpParam(map).getHttpParams(), this, this);
    }

    //选中的标签转换为请求的status值
    private int getStatus(){
        if(type==0){
            return 0;
        }else if(type==1){
            return 2;
        }else if(type==2){
            return 4;
        }else if(type==3){
            return 5;
        }else if(type==4){
            return 6;
        }
        return 0;
    }


    /**
     * 领取战利品
     */
    private void userGetGood(String goodsId) {
        showProgressDialog(this, true);
        Map<String, Object> map = new HashMap<>();
        map.put("id", goodsId);
        RxVolleyCache.jsonPost(HttpApi.GET_USER_GOODS, HttpApi.GET_USER_GOODS_ID, new HttpParam(map).getHttpParams(), this, this);
    }

    /**
     * 退回赛点
     */
    private void userRetreatIntegral(String orderId) {
        showProgressDialog(this, true);
        Map<String, Object> map = new HashMap<>();
        map.put("orderId", orderId);
        RxVolleyCache.jsonPost(HttpApi.GET_RETREAT_INTEGRAL, HttpApi.GET_RETREAT_INTEGRAL_ID, new HttpParam(map).getHttpParams(), this, this);
    }

    @Override
    public void onSucceed(String result, int tag) {
        if (result != null && !Utility.isEmpty(result)) {
            switch (tag) {
                case HttpApi.POST_RECORD_BILL_ID:
                    ExchangeRecordData data = JsonUtilComm.jsonToBean(result, ExchangeRecordData.class);
                    if (data != null) {
                        if(data.getList()!=null) {
                            // A page of exactly 20 is taken to mean another page may follow; a
                            // short page leaves totalPage as it was.
                            if (data.getCount() == 20) {
                                totalPage = curPage + 1;
                            }

                            // A first page replaces all data, toggles between the list and the
                            // empty page, and scrolls to the top.
                            if (curPage == 1) {
                                mAdapter.setNewData(data.getList());
                                if(data.getList().size()>0){
                                    mRecyclerView.setVisibility(View.VISIBLE);
                                    Empty_page.setVisibility(View.GONE);
                                }else{
                                    Empty_page.setVisibility(View.VISIBLE);
                                    mRecyclerView.setVisibility(View.GONE);
                                }
                                mRecyclerView.scrollToPosition(0);
                            } else {
                                // Later pages are appended without touching the empty page.
                                mAdapter.addData(data.getList());

                            }
                        }
                    }
                    // Reached even when the body fails to parse or has no list, so the dialog is
                    // dismissed in those cases too.
                    stopProgressDialog();
                    break;

                case HttpApi.GET_USER_GOODS_ID:
                case HttpApi.GET_RETREAT_INTEGRAL_ID:
                    // After a claim or refund, the list reloads from page 1 with load-more
                    // re-enabled, and the server's reply text is shown as a toast; the dialog
                    // stays up until the reload answers.
                    curPage = 1;
                    mSwipeRefreshLayout.setNoMoreData(false);
                    onRefreshData();//刷新商品列表
                    ToastUtil.showToast(result);
                    break;
            }
        } else {
            // An empty reply to the list request clears the adapter and shows the empty page; for
            // any other request only the dialog is dismissed.
            switch (tag) {
                case HttpApi.POST_RECORD_BILL_ID:
                    mAdapter.setNewData(new ArrayList<ExchangeRecordData.ListBean>());
                    Empty_page.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                    break;
            }
            stopProgressDialog();
        }
    }

    @Override
    public void onFail(int codeId, String message) {
        stopProgressDialog();
        ToastUtil.showToast(  "codeId:" + codeId + ", message:" + message);
    }

    @Override
    public void onError(int codeId, int errorNo, String message, String originJson) {
        stopProgressDialog();
        // Rolls back the page raised by load-more, so the next load-more asks for the same page
        // again. Example: loading page 3 fails, curPage goes back to 2, and since 2 < totalPage
        // (3) the next load-more requests page 3 again.
        if (codeId == HttpApi.POST_RECORD_BILL_ID && curPage > 1) {
            curPage--;
        }
        ToastUtil.showToast( "codeId = " + codeId + ", errorNo =" + errorNo);
    }
}
