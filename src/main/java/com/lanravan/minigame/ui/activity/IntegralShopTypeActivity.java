/*
 * Shows the points-shop category tree as two lists: top-level categories in one vertical column
 * and the children of the selected one in a three-column grid. Both levels come from one endpoint.
 * getFirstType sets queryType from the parentId it sends ("0" meaning the top level), and
 * onSucceed reads queryType to decide which list the reply fills. After the top level loads, the
 * children of its first entry are requested at once, and tapping a top-level entry requests that
 * entry's children. Every child reply gets an extra "全部" entry at the front carrying the selected
 * parent's id, and tapping a child opens ShopSonListActivity.
 */
package com.lanravan.minigame.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanravan.minigame.R;
import com.lanravan.minigame.adapter.IntegralShopTypeAdapter;
import com.lanravan.minigame.adapter.IntegtalShopTypeAdapter;
import com.lanravan.minigame.base.ActivityTaskManager;
import com.lanravan.minigame.base.BaseActivity;
import com.lanravan.minigame.bean.ShopTypeModel;
import com.lanravan.minigame.network.HttpApi;
import com.lanravan.minigame.network.HttpParam;
import com.lanravan.minigame.network.NetWorkListener;
import com.lanravan.minigame.network.RxVolleyCache;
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
 * 商品下分类
 */
public class IntegralShopTypeActivity extends BaseActivity implements NetWorkListener {
    private FrameLayout returnLayout;//返回
    private LinearLayout iv_search_btn;//搜索
    private ImageView iv_shop_car_btn;//购物车
    private RecyclerView recvtypeOne;//第一层分类
    private RecyclerView recvTypeTwo;//第二层子分类

    /**
     * Refilled in place by onSucceed; the same list object is handed to typeOneAdapter and read by
     * its click handler.
     */
    private List<ShopTypeModel> parBeans=new ArrayList<>();
    private IntegralShopTypeAdapter typeOneAdapter;
    private IntegtalShopTypeAdapter typeSonAdapter;
    /**
     * Refilled in place for each child reply, with the "全部" entry always at index 0.
     */
    private List<ShopTypeModel> sonBeans=new ArrayList<>();
    /**
     * Holds the kind of the last request sent, not of the reply being handled; onSucceed reads it
     * to route each reply.
     */
    private int queryType=1;//1请求一级分类,2请求子分类
    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_integral_shop_type);
        ActivityTaskManager.getInstance();
        // Registered under its class name and removed with the same key in onDestroy.
        ActivityTaskManager.putActivity("IntegralShopTypeActivity", this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        returnLayout=(FrameLayout) getView(R.id.returnLayout);
        iv_search_btn=(LinearLayout) getView(R.id.iv_search_btn);
        iv_shop_car_btn=(ImageView) getView(R.id.iv_shop_car_btn);
        recvtypeOne=(RecyclerView) getView(R.id.recvtypeOne);
        recvTypeTwo=(RecyclerView) getView(R.id.recvTypeTwo);

        returnLayout.setOnClickListener(this);
        iv_search_btn.setOnClickListener(this);
        iv_shop_car_btn.setOnClickListener(this);
        //默认请求左侧分类
        getFirstType("0");

    }

    @Override
    public void onDestroy() {
        ActivityTaskManager.getInstance();
        ActivityTaskManager.removeActivity("IntegralShopTypeActivity");
        super.onDestroy();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.returnLayout:
                finish();
                break;
            case R.id.iv_search_btn:
                //搜索
                Intent intent=new Intent();
                intent.setClass(this, IntegralGoodsSearchActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_shop_car_btn:
                //购物车
                Intent intent1=new Intent();
                intent1.setClass(this, IntegralShoppingCartActivity.class);
                startActivity(intent1);
                break;
        }
    }

    private void getFirstType(String type) {
        // For example, "0" gives 1 (top level) and any category id such as "12" gives 2
        // (children).
        queryType=  type.equals("0") ? 1 : 2;
        Map<String, Object> map = new HashMap<String, Object>();
//        parentId	是	大分类ID
        map.put("parentId", type);

        RxVolleyCache.jsonPost(HttpApi.GET_INTEGRAL_SHOP_TYPE, HttpApi.GET_INTEGRAL_SHOP_TYPE_ID, new HttpParam(map).getHttpParams(), this, this);
    }

    private void handleShopTypeData() {
        // With no top-level categories, no adapter is set up and no child request is made.
        if (parBeans == null || parBeans.size() <= 0) return;
        if (typeOneAdapter == null) {
            typeOneAdapter = new IntegralShopTypeAdapter(this.parBeans,0,parBeans.size());
            recvtypeOne.setAdapter(typeOneAdapter);
            //设置为1列
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, GridLayoutManager.VERTICAL, false);
            recvtypeOne.setLayoutManager(layoutManager);
            // Marks the tapped entry as chosen before fetching its children, because the "全部"
            // entry later takes its id from the chosen position.
            typeOneAdapter.setOnItemClickListener((adapter, view, position) -> {
                typeOneAdapter.setChooseType(position);
                getFirstType(parBeans.get(position).getId());
            });
        } else {
            // Later top-level loads reuse the adapter and only swap its data.
            typeOneAdapter.setNewData(parBeans);
        }
        // After every top-level load, the first entry's children are requested, whatever position
        // is marked as chosen.
        getFirstType(parBeans.get(0).getId());
    }

    private void handleShopSonTypeData() {
        // After a child reply the list is never empty, because the "全部" entry is always added
        // first.
        if (sonBeans == null || sonBeans.size() <= 0) return;
        if (typeSonAdapter == null) {
            typeSonAdapter = new IntegtalShopTypeAdapter(this.sonBeans,2);
            recvTypeTwo.setAdapter(typeSonAdapter);
            //设置为3列
            GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
            recvTypeTwo.setLayoutManager(layoutManager);
            typeSonAdapter.setOnItemClickListener((adapter, view, position) -> {
                Intent intent=new Intent(this, ShopSonListActivity.class);
                intent.putExtra("bean",sonBeans.get(position));
                // The added "全部" entry is sent with ctype 1 and a real subcategory with ctype 2.
                if(this.sonBeans.get(position).getCateName().equals("全部")){
                    intent.putExtra("ctype",1);
                }else{
                    intent.putExtra("ctype",2);
                }
                intent.putExtra("shoType",false);
                startActivity(intent);
            });
        } else {
            typeSonAdapter.setNewData(sonBeans);
        }
    }

    @Override
    public void onSucceed(String result, int requestId) {
        // A null or empty reply returns before either list is touched.
        if (null == result || Utility.isEmpty(result)) {
            return;
        }
        switch (requestId) {
            case HttpApi.GET_INTEGRAL_SHOP_TYPE_ID:
                if (StringUtils.isEmpty(result)) return;
                try {
                    JSONArray jsonArray = new JSONArray(result);
                    List<ShopTypeModel> memBeans2 = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String json = jsonArray.getString(i);
                        ShopTypeModel shopTypeModel = JsonUtilComm.jsonToBean(json, ShopTypeModel.class);
                        memBeans2.add(shopTypeModel);
                    }
                    // queryType 1 replaces the top level and then triggers the child request;
                    // queryType 2 replaces the children.
                    if (queryType == 1) {
                        this.parBeans.clear();
                        this.parBeans.addAll(memBeans2);
                        //更新一级菜单
                        handleShopTypeData();
                    }
                    if (queryType == 2) {
                        this.sonBeans.clear();
                        this.sonBeans.addAll(memBeans2);
                        ShopTypeModel shopTypeModel=new ShopTypeModel();
                        shopTypeModel.setCateName("全部");
                        shopTypeModel.setCateIcon("");
                        // The "全部" entry takes the id of the chosen top-level entry, so it needs
                        // parBeans loaded and typeOneAdapter created first.
                        shopTypeModel.setId(parBeans.get(typeOneAdapter.getChoosePos()).getId());
                        // Inserted at index 0 so it appears first in the grid and gets ctype 1
                        // when tapped.
                        sonBeans.add(0,shopTypeModel);
                        //更新二级分类菜单
                        handleShopSonTypeData();
                    }
                } catch (JSONException e) {
                    // A reply that fails to parse leaves both lists unchanged.
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onFail(int codeId, String strMsg) {
        // Stops any progress dialog and shows the message from the failed request.
        stopProgressDialog();
        ToastUtil.showToast(strMsg);
    }

    @Override
    public void onError(int codeId, int errorNo, String strMsg, String strRsn) {
        ToastUtil.showToast(strMsg);
        stopProgressDialog();
    }



}
