/*
 * Lets the user search points-shop goods by name and shows the results in a two-column grid that
 * loads more pages as the user scrolls. A query typed in the box or picked from the history tags
 * is saved to search history and posted to the goods query endpoint. The field page holds the next
 * page to request: search and pull-to-refresh reset it to 0, and each non-empty batch advances it.
 * onSucceed treats page 0 as a fresh list and any other value as an appended page. searchKey keeps
 * the last submitted query, so refresh and load-more repeat it. Cart add and remove taps post
 * their own requests, but onSucceed only reacts to the search reply.
 */
package com.lanravan.minigame.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lanravan.minigame.R;
import com.lanravan.minigame.adapter.SearshShopListAdapter;
import com.lanravan.minigame.base.BaseActivity;
import com.lanravan.minigame.base.BaseApplication;
import com.lanravan.minigame.bean.ScoreShopModel;
import com.lanravan.minigame.config.Constants;
import com.lanravan.minigame.event.UserBeanEvent;
import com.lanravan.minigame.network.HttpApi;
import com.lanravan.minigame.network.HttpParam;
import com.lanravan.minigame.network.NetWorkListener;
import com.lanravan.minigame.network.RxVolleyCache;
import com.lanravan.minigame.utils.CustomClick;
import com.lanravan.minigame.utils.DialogFactory;
import com.lanravan.minigame.utils.JsonUtilComm;
import com.lanravan.minigame.utils.PreferenceUtils;
import com.lanravan.minigame.utils.SearchGoodsHistoryUtil;
import com.lanravan.minigame.utils.SystemTools;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.gujun.android.taggroup.TagGroup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;

public class IntegralGoodsSearchActivity extends BaseActivity implements NetWorkListener {

    private ImageView mIvDefaultPage;
    private EditText mEtSearch;
    private TagGroup mTagGroupHistory;
    private TextView mTvTip;
    private Dialog dialog;
    private TextView mTvSearchTag;
    private ImageView mIvDeleteBtn;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Zero-based index of the next page to request; 0 also tells onSucceed to replace the list
     * rather than append to it.
     */
    private int page = 0;
    private SearshShopListAdapter shopListAdapter;

    /**
     * Last submitted query, trimmed; while it is empty, searchKeyWords sends no request.
     */
    private String searchKey = "";

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search_goods);
        ImmersionBar.with(this).statusBarDarkFont(false).init();
        // Registration is needed for refreshUserInfo to receive UserBeanEvent and is undone in
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    @Override
    protected void initView() {
        mEtSearch = findViewById(R.id.et_search);
        mTvSearchTag = findViewById(R.id.tv_search_tag);
        mIvDeleteBtn = findViewById(R.id.iv_delete_btn);
        mTagGroupHistory = (TagGroup) findViewById(R.id.tag_group_history);
        mSwipeRefreshLayout = findViewById(R.id.swrefresh);
        mRecyclerView = findViewById(R.id.recycler_view);
        mIvDefaultPage = findViewById(R.id.iv_default_page);
        mTvTip = findViewById(R.id.tv_tip);
        findViewById(R.id.iv_search_btn).setOnClickListener(v -> {
            search();
        });
        findViewById(R.id.iv_delete_btn).setOnClickListener(v -> {
            //清空搜索记录
            SearchGoodsHistoryUtil.getInstance(this).deleteAllSearchHistory();
            // Clears the tags on screen as well as the stored history, so the view and storage
            // stay in step.
            mTagGroupHistory.setTags(Collections.emptyList());
        });

        findViewById(R.id.tv_cancel_btn).setOnClickListener(v -> finish());
    }

    @Override
    protected void initData() {
        SpannableString spannableString = new SpannableString("没有搜到相关产品，去看看其他好物吧!");

        // The first nine characters take colour c_80 and the rest take c5, so changing the text
        // means rechecking index 9.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.c_80)), 0, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.c5)), 9, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvTip.setText(spannableString);
        mTagGroupHistory.setOnTagClickListener(this::onTagClick);

        mSwipeRefreshLayout.setOnRefreshListener(this::onRefresh);

        // two-column grid
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));

        shopListAdapter = new SearshShopListAdapter();

        mRecyclerView.setAdapter(shopListAdapter);

        // The item's goods id is passed to the detail screen as a string, together with a fixed
        // decimal extra of 0.
        shopListAdapter.setOnItemClickListener(position -> {
            // When CustomClick.onClick returns false, the tap is dropped.
            if (!CustomClick.onClick()) {
                return;
            }
            ScoreShopModel shopmodel = shopListAdapter.getItem(position);
            Intent intent = new Intent(this, IntegralGoodsDetailActivity.class);
            intent.putExtra("goodId", shopmodel.getGoodsId() + "");
            intent.putExtra("decimal", 0);
            startActivity(intent);
        });
        // Load-more repeats the current query at the current page, which showGoodList advanced
        // after the previous batch.
        shopListAdapter.setOnLoadMoreListener(this::onLoadMoreRequested, mRecyclerView);

        // isAdd chooses between the add-to-cart and remove-from-cart requests for the tapped
        // goods.
        shopListAdapter.setOnItemClickListener2(((isAdd, shopcarbuts) -> {
            if (isAdd) {
                addShopCart(shopcarbuts);
            } else {
                deleteShopCar(shopcarbuts);
            }
        }));

        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                }
                // Returning false lets the editor also run its default handling of the action.
                return false;
            }
        });
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Once the box is emptied, the history block comes back, the results and empty
                // hint are hidden, and searchKey is cleared so that refresh and load-more send
                // nothing.
                if (TextUtils.isEmpty(mEtSearch.getText())) {
                    searchKey = "";
                    mIvDefaultPage.setVisibility(View.GONE);
                    mTvTip.setVisibility(View.GONE);
                    mTvSearchTag.setVisibility(View.VISIBLE);
                    mIvDeleteBtn.setVisibility(View.VISIBLE);
                    mTagGroupHistory.setVisibility(View.VISIBLE);
                    mSwipeRefreshLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        //显示历史搜索记录
        mTagGroupHistory.setTags(SearchGoodsHistoryUtil.getInstance(this).getSearchHistory());

        // Opens the soft keyboard on the search box as soon as the screen is set up.
        SystemTools.showSoftInputFromWindow(this, mEtSearch);
    }

    //删除购物车
    private void deleteShopCar(ScoreShopModel shopcarbuts) {
        Log.e("---", "deleteShopCar: " + shopcarbuts.getGoodsId());
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("memId", PreferenceUtils.getPrefString(BaseApplication.getContext(), Constants.MEMID, ""));
        map.put("goodId", shopcarbuts.getGoodsId());
        HttpParam httpParam = new HttpParam(map);
        // The reply arrives in onSucceed under the remove id, which its switch does not handle, so
        // the list is not redrawn from it.
        RxVolleyCache.jsonPost(HttpApi.INTEGRAL_CAR_REMOVE_GOODS_CAR, HttpApi.INTEGRAL_CAR_REMOVE_GOODS_CAR_ID, httpParam.getHttpParams(), this, this);
    }

    //添加购物车
    private void addShopCart(ScoreShopModel shopcarbuts) {
//        goodId:商品Id
//        memId:会员Id
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("memId", PreferenceUtils.getPrefString(BaseApplication.getContext(), Constants.MEMID, ""));
        map.put("goodId", shopcarbuts.getGoodsId());
        HttpParam httpParam = new HttpParam(map);
        // Like the removal, the reply under the add id is ignored by onSucceed.
        RxVolleyCache.jsonPost(HttpApi.INTEGRAL_CAR_ADD_GOODS_CAR, HttpApi.INTEGRAL_CAR_ADD_GOODS_CAR_ID, httpParam.getHttpParams(), this, this);
    }

    /**
     * The spinner is stopped at once rather than on reply, and page is reset so the reply replaces
     * the whole list.
     */
    public void onRefresh() {
        mSwipeRefreshLayout.setRefreshing(false);

        page = 0;
        searchKeyWords();
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    public void onTagClick(String tag) {
        setSearchContentToEditText(tag);
        search();
    }

    /**
     * page is not reset here, so the next batch is appended.
     */
    public void onLoadMoreRequested() {
        searchKeyWords();
    }

    private void setSearchContentToEditText(String content) {
        if (!TextUtils.isEmpty(content)) {
            mEtSearch.setText(content);
            // Puts the caret after the last character of the inserted tag.
            mEtSearch.setSelection(content.length());
        }
    }

    /**
     * Text that is empty or whitespace-only leaves searchKey as it was, so the previous query (if
     * any) runs again from page 0 and is not added to history.
     */
    private void search() {
        page = 0;
        SystemTools.hideKeyBoard(mEtSearch);
        if (!TextUtils.isEmpty(mEtSearch.getText().toString().trim())) {
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            searchKey = mEtSearch.getText().toString().trim();
            // The tags are reloaded after the query is stored, so it shows in the history at once.
            SearchGoodsHistoryUtil.getInstance(this).addSearchHistory(searchKey);
            mTagGroupHistory.setTags(SearchGoodsHistoryUtil.getInstance(this).getSearchHistory());
        }
        // A new loading dialog is made on each search; a response, a failure or the early return
        // in searchKeyWords dismisses it.
        dialog = new DialogFactory().getLoadingDialog(this, "加载中..");
        searchKeyWords();
    }

    private void searchKeyWords() {
        String key = searchKey;
        // With no query, the dialog is closed and no request goes out.
        if (TextUtils.isEmpty(key)) {
            dialog.dismiss();
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("goodsName", key);
        map.put("page", page);
        map.put("memId", PreferenceUtils.getPrefString(BaseApplication.getContext(), Constants.MEMID, ""));
        HttpParam httpParam = new HttpParam(map);
        RxVolleyCache.jsonPost(HttpApi.QUERY_INTEGRAL_GOODS, HttpApi.QUERY_INTEGRAL_GOODS_ID, httpParam.getHttpParams(), this, this);
    }

    /**
     * isFirst picks replace versus append; a null list changes nothing, not even the load-more
     * state.
     */
    private void showGoodList(boolean isFirst, List<ScoreShopModel> list) {
        if (list == null) return;
        int dataSize = 0;
        if (list != null && !list.isEmpty()) {
            mIvDefaultPage.setVisibility(View.GONE);
            mTvTip.setVisibility(View.GONE);
            mTvSearchTag.setVisibility(View.GONE);
            mIvDeleteBtn.setVisibility(View.GONE);
            mTagGroupHistory.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            // page only advances on a non-empty batch, so an empty later page leaves it pointing
            // at the same index.
            page += 1;
            if (null != list) {
                dataSize = list.size();
            }
            if (isFirst) {
                shopListAdapter.setNewData(list);
            } else {
                shopListAdapter.addData(list);
            }

            // A batch under 20 items is treated as the last one. For example, 20 items call
            // loadMoreComplete and the next scroll asks for page 1, while 7 items call
            // loadMoreEnd.
            if (dataSize < 20) {
                shopListAdapter.loadMoreEnd(isFirst);
            } else {
                shopListAdapter.loadMoreComplete();
            }

        } else if (!isFirst) {
            shopListAdapter.loadMoreEnd(false);
        } else {
            mIvDefaultPage.setVisibility(View.VISIBLE);
            mTvTip.setVisibility(View.VISIBLE);
            mTvSearchTag.setVisibility(View.GONE);
            mIvDeleteBtn.setVisibility(View.GONE);
            mTagGroupHistory.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSucceed(String result, int requestId) {
        switch (requestId) {
            //搜索
            case HttpApi.QUERY_INTEGRAL_GOODS_ID:
                try {
                    // The reply is expected to be a JSON array, and each element is converted to a
                    // ScoreShopModel on its own.
                    JSONArray jsonArray = new JSONArray(result);
                    List<ScoreShopModel> shopList = new ArrayList<>();
                    for (int s = 0; s < jsonArray.length(); s++) {
                        String json = jsonArray.getString(s);
                        ScoreShopModel shopModel1 = JsonUtilComm.jsonToBean(json, ScoreShopModel.class);
                        shopList.add(shopModel1);
                    }
                    dialog.dismiss();
                    // page is still 0 only for the first batch after search or refresh, since
                    // showGoodList has not advanced it yet.
                    if(page==0){
                        showGoodList(true, shopList);
                        mSwipeRefreshLayout.setRefreshing(false);
                    }else{
                        showGoodList(false, shopList);
                    }

                } catch (JSONException e) {
                    // A reply that fails to parse leaves the list as it was and only stops the
                    // dialog and spinner.
                    e.printStackTrace();
                    dialog.dismiss();
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                break;
        }
    }

    @Override
    public void onFail(int codeId, String strMsg) {
        // Any failed request, cart calls included, closes the current loading dialog and the
        // refresh spinner.
        dialog.dismiss();
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onError(int codeId, int errorNo, String strMsg, String strRsn) {
        dialog.dismiss();
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshUserInfo(UserBeanEvent event) {
        // Reruns the search with whatever text is in the box whenever a UserBeanEvent is posted,
        // on the main thread.
        search();
    }

}
