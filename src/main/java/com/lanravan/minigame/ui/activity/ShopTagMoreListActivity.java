/*
 * Lists points-shop goods that match a set of tag ids, under the title passed in, in a two-column
 * grid with swipe refresh and bottom-of-scroll paging. initCreate reads tagIds and the title,
 * initView wires the grid and listeners, and initData sets the title and loads page 0. Each load
 * posts tagIds and curPage to GET_FIRST_LIST_DATAS. onSucceed parses the reply as a bare JSON
 * array of goods, inserts one type 1 entry and hands the list to handleShopData, which replaces or
 * appends it and sets totalPage. The scroll listener only requests the next page while curPage is
 * below totalPage, and onError rolls the page back after a failed load.
 */
package com.lanravan.minigame.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lanravan.minigame.R;
import com.lanravan.minigame.adapter.IntegralShopListAdapter;
import com.lanravan.minigame.base.ActivityTaskManager;
import com.lanravan.minigame.base.BaseActivity;
import com.lanravan.minigame.bean.IntegralGoodsModel;
import com.lanravan.minigame.network.HttpApi;
import com.lanravan.minigame.network.HttpParam;
import com.lanravan.minigame.network.NetWorkListener;
import com.lanravan.minigame.network.RxVolleyCache;
import com.lanravan.minigame.utils.CustomClick;
import com.lanravan.minigame.utils.JsonUtilComm;
import com.lanravan.minigame.utils.StringUtils;
import com.lanravan.minigame.utils.ToastUtil;
import com.lanravan.minigame.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 商城积分查看更多数据列表页面
 */
public class ShopTagMoreListActivity extends BaseActivity implements NetWorkListener {
    private FrameLayout returnLayout;//返回
    private TextView title;//标题
    /**
     * From the "title" extra; initData shows it.
     */
    private String titleStr;//标题
    /**
     * From the "tagIds" extra, sent unchanged as the only filter besides the page.
     */
    private String tagIds;
    private int count = 0;
    private RecyclerView mRecyclerView;
    private IntegralShopListAdapter shopListAdapter;
    /**
     * Zero-based page; swipe refresh resets it and the delayed paging runnable raises it.
     */
    private int curPage = 0;
    /**
     * Highest page allowed, set from the size of the last response.
     */
    private int totalPage;
    private Handler mHandler = new Handler();
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LinearLayout Empty_page;

    private NestedScrollView scrollview;

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_shop_tag_more);
        // The key matches the one removed in onDestroy.
        ActivityTaskManager.getInstance().putActivity("ShopTagMoreListActivity", this);
        tagIds = getIntent().getStringExtra("tagIds");
        titleStr = getIntent().getStringExtra("title");
    }

    @Override
    protected void initView() {
        returnLayout = (FrameLayout) getView(R.id.returnLayout);
        returnLayout.setOnClickListener(this);
        title = (TextView) getView(R.id.title);
        title.setOnClickListener(this);
        mRecyclerView = (RecyclerView) getView(R.id.recycler_view);
        Empty_page = (LinearLayout) getView(R.id.Empty_page);
        mSwipeRefreshLayout =  (SwipeRefreshLayout) getView(R.id.mSwipeRefreshLayout);
        shopListAdapter = new IntegralShopListAdapter(this);
        mRecyclerView.setAdapter(shopListAdapter);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // Item taps must pass CustomClick.onClick() first; buy taps open the same detail page
        // without that check.
        shopListAdapter.setOnItemClickListener((GoodsModel) -> {
            if(!CustomClick.onClick()) return;
            Intent intent = new Intent(this, IntegralGoodsDetailActivity.class);
            intent.putExtra("goodId", GoodsModel.getGoodsId());
            startActivity(intent);
        });

        shopListAdapter.OnItemBuyListener(GoodsModel -> {
            Intent intent = new Intent(this, IntegralGoodsDetailActivity.class);
            intent.putExtra("goodId", GoodsModel.getGoodsId());
            startActivity(intent);
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarts at page 0; the spinner is cleared at once and the progress dialog shown
                // by onRefreshData stands in for it.
                curPage = 0;
                onRefreshData();
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });

        scrollview = (NestedScrollView)getView(R.id.scrollview);
        scrollview.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // 当到达底部的时候，就会调用当前方法
                if (scrollview.getChildAt(0).getMeasuredHeight() <= v.getHeight()
                        + scrollY) { //scrollview.getChildAt(0).getMeasuredHeight() 子view的高度（也就是内容的高度）
                    //v.getHeight()scrollView本身的高度
                    //scrollY监听事件的返回值，监听顶部的高度
                    count++;
                    if (count == 1) {
                        // 上拉加载逻辑
                        if (curPage < totalPage) {
                            showProgressDialog(ShopTagMoreListActivity.this, true);
                            mHandler.removeCallbacksAndMessages(null);
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Incremented only when the load actually starts, so onError
                                    // can step it back.
                                    curPage++;
                                    onRefreshData();
                                }
                            }, 1000);
                        }
                        count = 0;
                    }
                } else {
                    count = 0;
                }
            }
        });
    }

    @Override
    protected void initData() {
        title.setText(titleStr);
        onRefreshData();
    }

    @Override
    public void onDestroy() {
        ActivityTaskManager.getInstance().removeActivity("ShopTagMoreListActivity");
        // Drops any pending paging runnable so it cannot fire after destroy.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.returnLayout) {//返回

            this.finish();
        }else   if (id == R.id.title) {//标题，滑动到顶部
            // Scrolls to the top unless CustomClick.isFastClick() reports a fast click.
            if(!CustomClick.isFastClick())
            scrollview.scrollTo(0, 0);
        }
    }


    /**
     * 获取数据
     */
    private void onRefreshData() {
        showProgressDialog(this, true);
        Map<String, Object> maps = new HashMap<>();
        maps.put("tagIds",tagIds);
        maps.put("page", curPage);
        HttpParam httpParam = new HttpParam(maps);
        // The request goes to GET_FIRST_LIST_DATAS and is tagged GET_BY_LIST_DATAS_ID, the id
        // onSucceed matches.
        RxVolleyCache.jsonPost(HttpApi.GET_FIRST_LIST_DATAS, HttpApi.GET_BY_LIST_DATAS_ID, httpParam.getHttpParams(), this, this);
    }

    private void handleShopData(List<IntegralGoodsModel> list_data) {
        // Computed before the list is shown, and the size counts the inserted type 1 entry. For
        // example, 9 goods give 10 and end paging, while 25 goods give 26 and allow curPage + 1.
        if (list_data.size() < 20) {
            totalPage = curPage;
        } else {
            totalPage = curPage + 1;
        }
        // Page 0 replaces the data and toggles the empty view; later pages only append.
        if (curPage == 0) {
            shopListAdapter.setNewData(list_data);
            mRecyclerView.scrollToPosition(0);
            if (list_data.size()>0){
                mRecyclerView.setVisibility(View.VISIBLE);
                Empty_page.setVisibility(View.GONE);
            }else {
                Empty_page.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            }
            shopListAdapter.notifyDataSetChanged();

        } else {
            shopListAdapter.addData(list_data);
            // Re-binds every type 1 entry across all loaded pages after the append.
            for(int i=0;i<shopListAdapter.getItemCount();i++){
                if(shopListAdapter.getData().get(i).getItemType()==1){
                    shopListAdapter.notifyItemChanged(i);
                }
            }
        }
        if (shopListAdapter != null) {
            shopListAdapter.loadMoreComplete();
        }
    }

    @Override
    public void onSucceed(final String result, int taskId) {
        // An empty body stops the dialog and keeps the current data.
        if (result == null || Utility.isEmpty(result)) {
            stopProgressDialog();
            return;
        }
        if (taskId == HttpApi.GET_BY_LIST_DATAS_ID) {
            if (!StringUtils.isEmpty(result)) {
                try {
                    // The body itself is the goods array, with no wrapping object.
                    JSONArray array = new JSONArray(result);
                    List<IntegralGoodsModel> mlist = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        String jsonData = array.getString(i);
                        IntegralGoodsModel model = JsonUtilComm.jsonToBean(jsonData, IntegralGoodsModel.class);
                        mlist.add(model);
                    }
                    if(mlist.size()>0) {
                        IntegralGoodsModel bean = new IntegralGoodsModel();
                        bean.setItemType(1);
                        // Random index from 0 to size inclusive. For 4 goods, random()*4 lies in
                        // [0,4) and rounds to 0..4, and index 4 appends at the end.
                        int random = (int) Math.round(Math.random() * mlist.size());
                        mlist.add(random,bean);
                    }
                    handleShopData(mlist);
                } catch (JSONException e) {
                    // Parse errors are only logged; the dialog is still stopped below.
                    e.printStackTrace();
                }
            }
            stopProgressDialog();
        }
    }

    @Override
    public void onFail(int codeId, String strMsg) {
        // Unlike onError, this leaves curPage as it is.
        stopProgressDialog();
        ToastUtil.showToast("codeId:" + codeId + ", message:" + strMsg);
    }

    @Override
    public void onError(int taskId, int errorNo, String strMsg, String detail) {
        stopProgressDialog();
        // Steps back the page raised by the paging runnable so the next bottom scroll retries it;
        // page 0 stays 0.
        if (curPage > 0) {
            curPage--;
        }
        ToastUtil.showToast("codeId = " + taskId + ", errorNo =" + errorNo);
    }


}
