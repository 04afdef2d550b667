/*
 * Shows the points-shop goods of one category in a two-column grid, optionally with a horizontal
 * row of subcategory tabs. initCreate reads the category, level (ctype) and tab flag from the
 * Intent, initView wires the lists, swipe refresh and bottom-of-scroll paging, and initData
 * triggers the first onRefreshData. Every load posts to GET_INTEGRAL_GOODS and returns through
 * onSucceed, which rebuilds the tabs when ctype is 1 and passes the goods to handleShopData.
 * curPage, totalPage, ctype and chooseBean are shared by the scroll listener, the tab clicks and
 * the response handlers, so each request is built from whatever they hold at call time.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanravan.minigame.R;
import com.lanravan.minigame.adapter.IntegralShopListAdapter;
import com.lanravan.minigame.adapter.ShopTypeSonAdapter;
import com.lanravan.minigame.base.ActivityTaskManager;
import com.lanravan.minigame.base.BaseActivity;
import com.lanravan.minigame.base.BaseApplication;
import com.lanravan.minigame.bean.IntegralGoodsModel;
import com.lanravan.minigame.bean.ShopSonTypeModel;
import com.lanravan.minigame.bean.ShopTypeModel;
import com.lanravan.minigame.config.Constants;
import com.lanravan.minigame.network.HttpApi;
import com.lanravan.minigame.network.HttpParam;
import com.lanravan.minigame.network.NetWorkListener;
import com.lanravan.minigame.network.RxVolleyCache;
import com.lanravan.minigame.utils.CustomClick;
import com.lanravan.minigame.utils.JsonUtilComm;
import com.lanravan.minigame.utils.PreferenceUtils;
import com.lanravan.minigame.utils.StringUtils;
import com.lanravan.minigame.utils.ToastUtil;
import com.lanravan.minigame.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商城积分二级列表页面
 */
public class ShopSonListActivity extends BaseActivity implements NetWorkListener {
    private FrameLayout returnLayout;//返回
    private TextView title;//标题
    /**
     * Level sent as "ctype": 1 queries the parent category and makes the response rebuild the
     * tabs, while 2 queries the chosen subcategory; tab clicks switch between them.
     */
    private int ctype=1;//第几级
    /**
     * Goes to 1 and back to 0 within each bottom-reached scroll event.
     */
    private int count = 0;
    /**
     * Index of the selected tab, where 0 is the prepended all entry.
     */
    private int chooseTypePos = 0;
    private RecyclerView mRecyclerView,typeRecView;
    private IntegralShopListAdapter shopListAdapter;
    private ShopTypeSonAdapter shopTypeSonAdapter;
    /**
     * Zero-based page sent with each request; swipe refresh and tab clicks reset it to 0, and the
     * delayed paging runnable raises it.
     */
    private int curPage = 0;
    /**
     * Highest page that may be requested, recomputed after each response in handleShopData.
     */
    private int totalPage;
    /**
     * Main-thread handler for the one-second paging delay; onDestroy clears it so no load runs
     * after the screen is gone.
     */
    private Handler mHandler = new Handler();
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LinearLayout Empty_page;
    private ShopTypeModel bean;
    /**
     * Tab data from the last ctype 1 response, with the all entry at index 0.
     */
    private List<ShopSonTypeModel> shopSonTypeDatas;
    private ShopSonTypeModel chooseBean;
    private LinearLayoutManager linearLayoutManager;
    /**
     * From the "shoType" extra, false by default; when false the tabs stay hidden and every
     * request uses the parent category id.
     */
    private Boolean shoType;

    private NestedScrollView scrollview;

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_shop_son);
        // Registered under this key so ActivityTaskManager can reach the instance; onDestroy
        // removes the same key.
        ActivityTaskManager.getInstance().putActivity("ShopSonListActivity", this);
        bean = (ShopTypeModel) getIntent().getSerializableExtra("bean");
        ctype = getIntent().getIntExtra("ctype", 1);
        shoType = getIntent().getBooleanExtra("shoType", false);
    }

    @Override
    protected void initView() {
        returnLayout = (FrameLayout) getView(R.id.returnLayout);
        returnLayout.setOnClickListener(this);
        title = (TextView) getView(R.id.title);
        title.setOnClickListener(this);
        typeRecView = (RecyclerView) getView(R.id.typeRecView);
        mRecyclerView = (RecyclerView) getView(R.id.recycler_view);
        Empty_page = (LinearLayout) getView(R.id.Empty_page);
        mSwipeRefreshLayout =  (SwipeRefreshLayout) getView(R.id.mSwipeRefreshLayout);
        shopListAdapter = new IntegralShopListAdapter(this);
        mRecyclerView.setAdapter(shopListAdapter);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // Item taps must pass CustomClick.onClick() first; the buy callback below opens the same
        // detail page without that check.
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
                // Pull-to-refresh restarts from page 0; the spinner is cleared at once and the
                // progress dialog shown by onRefreshData marks the load instead.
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
                            showProgressDialog(ShopSonListActivity.this, true);
                            mHandler.removeCallbacksAndMessages(null);
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The page is raised only when the runnable runs, so onError
                                    // can lower it again and the same page is retried on the next
                                    // scroll.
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
        // The title comes from the category passed in the Intent.
        if (bean!=null){
            title.setText(bean.getCateName());
        }
        onRefreshData();
    }

    @Override
    public void onDestroy() {
        ActivityTaskManager.getInstance().removeActivity("ShopSonListActivity");
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.returnLayout) {//返回

            this.finish();
        }else   if (id == R.id.title) {//标题，滑动到顶部
            if(!CustomClick.isFastClick())
            scrollview.scrollTo(0, 0);
        }
    }


    /**
     * 获取积分商品数据
     */
    private void onRefreshData() {
        showProgressDialog(this, true);
        Map<String, Object> maps = new HashMap<>();
        // With tabs enabled, the category id depends on the level: the parent for ctype 1 and the
        // tapped tab for ctype 2. Without tabs the parent id is sent.
        if (shoType){
            if (ctype ==1){
                maps.put("belongCategory",bean.getId());
            }
            if (ctype ==2){
                maps.put("belongCategory",chooseBean.getId());
            }
        }else {
            maps.put("belongCategory",bean.getId());
        }
        maps.put("ctype",ctype);
        maps.put("tag","");
        maps.put("page", curPage);
        // Member id from preferences, or an empty string when none is stored.
        maps.put("memId", PreferenceUtils.getPrefString(BaseApplication.getContext(), Constants.MEMID, ""));
        HttpParam httpParam = new HttpParam(maps);
        // The task id passed here is the one onSucceed checks before parsing.
        RxVolleyCache.jsonPost(HttpApi.GET_INTEGRAL_GOODS, HttpApi.GET_INTEGRAL_GOODS_ID, httpParam.getHttpParams(), this, this);
    }

    private void handleSonShopType() {
        // Tabs show only when the list has entries and the tab flag is set; because the all entry
        // is prepended, the size is at least 1 after a ctype 1 response.
        if(shopSonTypeDatas.size()>0 && shoType){
            typeRecView.setVisibility(View.VISIBLE);
            // The adapter, layout manager and click listener are created once; later ctype 1
            // responses only swap in the new tab list.
            if (shopTypeSonAdapter == null) {
                shopTypeSonAdapter = new ShopTypeSonAdapter(shopSonTypeDatas,0);
                typeRecView.setAdapter(shopTypeSonAdapter);
                linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
                typeRecView.setLayoutManager(linearLayoutManager);
                shopTypeSonAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                        chooseBean = shopSonTypeDatas.get(position);
                        chooseTypePos = position;
                        curPage =0;
                        // Any tab other than the first queries its own subcategory. Index 0
                        // switches back to level 1, so the next response reloads the parent's
                        // goods and rebuilds the tabs.
                        ctype =2;
                        if (chooseTypePos==0){
                            ctype =1;
                        }
                        shopTypeSonAdapter.setChooseType(chooseTypePos);
                        onRefreshData();
                    }
                });
            } else {
                shopTypeSonAdapter.setNewData(shopSonTypeDatas);
            }
        }else {
            typeRecView.setVisibility(View.GONE);
        }
    }

    private void handleShopData(List<IntegralGoodsModel> list_data) {
        // Page 0 replaces the grid and toggles the empty view; later pages append without touching
        // it.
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
            // After appending, every type 1 entry in the whole list is re-bound, including those
            // from earlier pages.
            for(int i=0;i<shopListAdapter.getItemCount();i++){
                if(shopListAdapter.getData().get(i).getItemType()==1){
                    shopListAdapter.notifyItemChanged(i);
                }
            }
        }
        // The size includes the inserted type 1 entry. For example, 30 goods give 31, so totalPage
        // becomes curPage + 1 and paging goes on; 10 goods give 11, so totalPage equals curPage
        // and scrolling stops loading.
        if (list_data.size() < 20) {
            totalPage = curPage;
        } else {
            totalPage = curPage + 1;
        }
        if (shopListAdapter != null) {
            shopListAdapter.loadMoreComplete();
        }
    }

    /**
     * 隐藏自定义刷新控件
     */
    private void hideRefreshing() {
        if (shopListAdapter != null) {
            shopListAdapter.loadMoreComplete();
        }
    }

    @Override
    public void onSucceed(final String result, int taskId) {
        // An empty body ends the load without touching the lists.
        if (result == null || Utility.isEmpty(result)) {
            stopProgressDialog();
            return;
        }
        if (taskId == HttpApi.GET_INTEGRAL_GOODS_ID) {
            if (!StringUtils.isEmpty(result)) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The tab list is parsed only at level 1, so picking a subcategory keeps the
                    // tabs it came from.
                    if (ctype==1){
                        //首次显示数据
                        String typeData = jsonObject.getString("list");
                        JSONArray typeArray = new JSONArray(typeData);
                        shopSonTypeDatas = new ArrayList<>();
                        for (int i = 0; i < typeArray.length(); i++) {
                            String jsonData = typeArray.getString(i);
                            ShopSonTypeModel model = JsonUtilComm.jsonToBean(jsonData, ShopSonTypeModel.class);
                            shopSonTypeDatas.add(model);
                        }
                        // Adds an all entry at index 0 so that tab index 0 maps back to the parent
                        // category.
                        ShopSonTypeModel hosBean = new ShopSonTypeModel();
                        hosBean.setCateName("全部");
                        shopSonTypeDatas.add(0, hosBean);
                        handleSonShopType();
                    }

                    String data = jsonObject.getString("cGoodsList");
                    JSONArray array = new JSONArray(data);
                    List<IntegralGoodsModel> mlist = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        String jsonData = array.getString(i);
                        IntegralGoodsModel model = JsonUtilComm.jsonToBean(jsonData, IntegralGoodsModel.class);
                        mlist.add(model);
                    }
                    // One type 1 entry is inserted at a random index from 0 to size inclusive. For
                    // 5 goods, random()*5 lies in [0,5) and rounds to 0..5, and index 5 appends.
                    if(mlist.size()>0) {
                        IntegralGoodsModel bean = new IntegralGoodsModel();
                        bean.setItemType(1);
                        int random = (int) Math.round(Math.random() * mlist.size());
                        mlist.add(random,bean);
                    }
                    handleShopData(mlist);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Responses with another task id leave the dialog open.
            stopProgressDialog();
        }
    }

    @Override
    public void onFail(int codeId, String strMsg) {
        // Unlike onError, this does not roll back curPage.
        stopProgressDialog();
        ToastUtil.showToast("codeId:" + codeId + ", message:" + strMsg);
    }

    @Override
    public void onError(int taskId, int errorNo, String strMsg, String detail) {
        stopProgressDialog();
        // Undoes the increment from the paging runnable. For example, a failed page 2 leaves
        // curPage at 1, so the next bottom scroll asks for page 2 again.
        if (curPage > 0) {
            curPage--;
        }
        ToastUtil.showToast("codeId = " + taskId + ", errorNo =" + errorNo);
    }
}
