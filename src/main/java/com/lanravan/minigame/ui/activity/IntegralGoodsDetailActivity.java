/*
 * Shows a points-mall product's details and lets the user add it to or remove it from favourites,
 * or exchange points for it. initData posts a detail request, and each later request also passes
 * this activity as its listener together with a request id. onSucceed switches on that id to parse
 * the product into bean, flip the favourite state or finish an exchange. bean is the shared state:
 * setData fills the views and WebView from it, and the button handlers return early while it is
 * still null. An exchange goes through Integral2ExchangeDialog, whose confirm callback copies the
 * chosen address into fields before submitOrder builds the payment request.
 */
package com.lanravan.minigame.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lanravan.minigame.R;
import com.lanravan.minigame.base.BaseActivity;
import com.lanravan.minigame.base.BaseApplication;
import com.lanravan.minigame.bean.ExchangeInfo;
import com.lanravan.minigame.bean.IntegralGoodsModel;
import com.lanravan.minigame.config.Constants;
import com.lanravan.minigame.event.IntegralEvent;
import com.lanravan.minigame.network.HttpApi;
import com.lanravan.minigame.network.HttpParam;
import com.lanravan.minigame.network.NetWorkListener;
import com.lanravan.minigame.network.RxVolleyCache;
import com.lanravan.minigame.ui.dialog.GoodParameterDialog;
import com.lanravan.minigame.ui.dialog.Integral2ExchangeDialog;
import com.lanravan.minigame.utils.CustomClick;
import com.lanravan.minigame.utils.ImageLoaderUtils;
import com.lanravan.minigame.utils.JsonUtilComm;
import com.lanravan.minigame.utils.PreferenceUtils;
import com.lanravan.minigame.utils.StringUtils;
import com.lanravan.minigame.utils.ToastUtil;
import com.gyf.immersionbar.ImmersionBar;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as its own NetWorkListener, so onSucceed, onFail and onError receive the replies to all
 * four requests this class sends, told apart by their request id.
 */
public class IntegralGoodsDetailActivity extends BaseActivity implements NetWorkListener {

    ImageView mIvIcon;
    TextView mTvPrice;
    TextView mTvName;
    WebView mWvContent;
    NestedScrollView scrollView;
    LinearLayout paramLayout;
    TextView tv_add_shop_cart_btn;
    TextView tv_people;
    TextView mTvTitleName;
    TextView tv_exchange_btn;


    /**
     * Read in initView from the "decimal" intent extra, which defaults to 0 when absent.
     */
    private int decimal;

    private static final int SDK_PAY_FLAG = 1;

    private int num;
    /**
     * These address fields start as empty strings and are overwritten in doConfirm. submitOrder
     * sends them only for goods whose isReal is 2.
     */
    private String provinceStr = "";
    private String cityStr = "";
    private String areaStr = "";
    private String streetStr = "";
    private String detailedAddress = "";
    private String phone = "";
    private String consignee = "";
    private String txt;
    private Integral2ExchangeDialog dialog2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Configures the system bars through ImmersionBar once the base class has finished
        // creating the activity.
        ImmersionBar.with(this).transparentNavigationBar().navigationBarAlpha(1f).fullScreen(false).init();
    }

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_integral_goods_detail);
    }

    @Override
    protected void initView() {
        decimal = getIntent().getIntExtra("decimal", 0);
        mTvTitleName = (TextView) findViewById(R.id.tv_titleName);
        mTvTitleName.setText("商品详情");
        mIvIcon = (ImageView) findViewById(R.id.iv_icon);
        mTvPrice = (TextView) findViewById(R.id.tv_price);
        mTvName = (TextView) findViewById(R.id.tv_name);
        tv_people = (TextView) findViewById(R.id.tv_people);
        mWvContent = (WebView) findViewById(R.id.wv_content);
        scrollView = (NestedScrollView) findViewById(R.id.scroll_view);
        paramLayout = (LinearLayout) findViewById(R.id.paramLayout);
        tv_add_shop_cart_btn = (TextView) findViewById(R.id.tv_add_shop_cart_btn);
        tv_exchange_btn = (TextView) findViewById(R.id.tv_exchange_btn);
        // Taps on the exchange button do nothing until the detail reply has set bean, because
        // showDialog checks for null first.
        tv_exchange_btn.setOnClickListener(view -> showDialog());
        findViewById(R.id.iv_titleLeft).setOnClickListener(view -> finish());
        // Chooses between adding and removing from bean's current collection flag. onSucceed flips
        // that flag on success, so the next tap sends the opposite request.
        tv_add_shop_cart_btn.setOnClickListener(view -> {
            if (bean == null) {
                return;
            }
            if (bean.isCollection()) {
                deleteShopCar();
            } else {
                addShopCart();
            }
        });
        // The parameter row stays hidden until setData finds at least one attribute. Because of
        // that, the click handler below cannot run before bean is loaded.
        paramLayout.setVisibility(View.GONE);
        paramLayout.setOnClickListener(view -> {
            // A new dialog is built on each tap, so it always shows the bean currently held.
            dialog = new GoodParameterDialog(this, bean);
            dialog.show();
        });
    }

    @Override
    protected void initData() {
        // getStringExtra returns null when the extra is missing, and that value is sent unchanged
        // as goodId.
        String goodId = getIntent().getStringExtra("goodId");
        queryData(goodId);
    }

    private IntegralGoodsModel bean;
    private GoodParameterDialog dialog;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void queryData(String goodId) {
        // The progress dialog is closed by whichever of onSucceed, onFail or onError receives the
        // reply.
        showProgressDialog(this, true);
        Map<String, Object> map = new HashMap<>();
        map.put("goodId", goodId);
        // The member id comes from preferences, with an empty string when nothing is stored.
        map.put("memId", PreferenceUtils.getPrefString(BaseApplication.getContext(), Constants.MEMID, ""));
        HttpParam httpParam = new HttpParam(map);
        // The request id passed here is what routes the reply to the detail branch of onSucceed.
        RxVolleyCache.jsonPost(HttpApi.INTEGRAL_GOODS_DETAIL, HttpApi.INTEGRAL_GOODS_DETAIL_ID, httpParam.getHttpParams(), this, this);
    }

    private void setData() {
        if (bean == null) {
            return;
        }
        // The button text mirrors the collection flag. onSucceed keeps the two in step after each
        // toggle.
        if (!bean.isCollection()) {
            tv_add_shop_cart_btn.setText("加入收藏夹");
        } else {
            tv_add_shop_cart_btn.setText("取消收藏");
        }
        if (bean.getcIntegralMallAttrs().size()>0){
            paramLayout.setVisibility(View.VISIBLE);
        }else {
            paramLayout.setVisibility(View.GONE);
        }
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.shop_icon_bg)
                .error(R.mipmap.shop_icon_bg);
        // The image is loaded only when ImageLoaderUtils accepts a request for this activity. The
        // placeholder and error images cover both the loading time and a failed load.
        if ((ImageLoaderUtils.assertValidRequest(this))) {
            Glide.with(this).load(bean.getOriginalImg()).apply(options).into(mIvIcon);
        }
        mTvName.setText(bean.getGoodsName());
        // The mini-game price is shown only when it is non-empty and not "0". For example, a value
        // of "0" falls through to the platform-coin price.
        if (!TextUtils.isEmpty(bean.getMiniGamePrice()) && !bean.getMiniGamePrice().equals("0")) {
            mTvPrice.setText(bean.getMiniGamePrice());
        } else {
            mTvPrice.setText(bean.getPtbPrice());
        }
        // A blank or whitespace-only count is shown as zero people.
        if (StringUtils.isTrimEmpty(bean.getNumberPurchased())) {
            tv_people.setText("0人已兑换");
        } else {
            tv_people.setText(bean.getNumberPurchased() + "人已兑换");
        }
        // script scales every image to the page width
        String strContent = bean.getGoodsContent() + "<script type=\"text/javascript\">var tables = document.getElementsByTagName('img');"
                + "for(var i = 0; i<tables.length; i++){tables[i].style.width = '100%';tables[i].style.height = 'auto';}</script>";
        WebSettings webSettings = mWvContent.getSettings();
        // JavaScript must be on for the appended image-resizing script to run. The wide viewport
        // and overview mode fit the page to the screen width.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true); //允许使用js
        webSettings.setUseWideViewPort(true); //设置此属性，可任意比例缩放。
        webSettings.setLoadWithOverviewMode(true); //设置此属性，页面如何适应手机屏幕。
        webSettings.setDomStorageEnabled(true);
        // The HTML is loaded from a string with a null base URL, so the WebView cache is bypassed
        // and nothing is fetched for the page itself.
        mWvContent.loadDataWithBaseURL(null, strContent, "text/html", "UTF-8", null);
    }

    private void showDialog() {
        if (bean == null) {
            return;
        }
        dialog2 = new Integral2ExchangeDialog(this, bean, true);
        dialog2.setClickListener(new Integral2ExchangeDialog.ClickListenerInterface() {
            @Override
            public void doConfirm(ExchangeInfo.DataBean.AddressInfoBean addr, String txt,
                                  int payWay, String groupId, int num, String otherSkuId, String skuId, String payPassword, String specVal) {
                // When CustomClick.onClick() returns false, the confirmation is dropped without
                // sending anything.
                if (!CustomClick.onClick()) {
                    return;
                }
                // The address parts are stored in fields before submitOrder runs, because
                // submitOrder reads them from those fields rather than from its parameters.
                IntegralGoodsDetailActivity.this.addr = addr;
                IntegralGoodsDetailActivity.this.txt = txt;
                IntegralGoodsDetailActivity.this.provinceStr = addr.getProvince();
                IntegralGoodsDetailActivity.this.cityStr = addr.getCity();
                IntegralGoodsDetailActivity.this.areaStr = addr.getArea();
                IntegralGoodsDetailActivity.this.streetStr = addr.getStreet();
                IntegralGoodsDetailActivity.this.detailedAddress = addr.getAddress();
                IntegralGoodsDetailActivity.this.consignee = addr.getConsignee();
                IntegralGoodsDetailActivity.this.phone = addr.getMobile();
                submitOrder(txt, payPassword, otherSkuId, skuId, specVal, num);
            }

            @Override
            public void doCancel() {
                // Cancelling only dismisses the dialog. No request is sent and no field is
                // changed.
                dialog2.dismiss();
            }
        });
        dialog2.show();
    }

    /**
     * Its reply arrives in the INTEGRAL_CAR_ADD_GOODS_CAR_ID branch, which sets the collection
     * flag to true.
     */
    private void addShopCart() {
        showProgressDialog(this, true);
        Map<String, Object> map = new HashMap<>();
        map.put("memId", PreferenceUtils.getPrefString(BaseApplication.getContext(), Constants.MEMID, ""));
        map.put("goodId", bean.getGoodsId());
        HttpParam httpParam = new HttpParam(map);
        RxVolleyCache.jsonPost(HttpApi.INTEGRAL_CAR_ADD_GOODS_CAR, HttpApi.INTEGRAL_CAR_ADD_GOODS_CAR_ID, httpParam.getHttpParams(), this, this);
    }

    /**
     * Unlike addShopCart, no progress dialog is opened here. The reply arrives in the remove
     * branch, which clears the flag.
     */
    private void deleteShopCar() {
        Map<String, Object> map = new HashMap<>();
        map.put("memId", PreferenceUtils.getPrefString(BaseApplication.getContext(), Constants.MEMID, ""));
        map.put("goodId", bean.getGoodsId());
        HttpParam httpParam = new HttpParam(map);
        RxVolleyCache.jsonPost(HttpApi.INTEGRAL_CAR_REMOVE_GOODS_CAR, HttpApi.INTEGRAL_CAR_REMOVE_GOODS_CAR_ID, httpParam.getHttpParams(), this, this);
    }

    private void submitOrder(String txt, String payPassword, String otherSkuId, String skuId, String specVal, int num) {
        showProgressDialog(this, true);
        Map<String, Object> map = new HashMap<>();
        // The player id comes from integer preferences and defaults to 0 when none is stored.
        map.put("playerId", PreferenceUtils.getPrefInt(BaseApplication.getContext(), Constants.PLAYERID, 0));
        map.put("goodsId", bean.getGoodsId());
        // For goods with isReal equal to 2, the consignee and full address are sent. For any other
        // value, only the free-text remark from the dialog is sent.
        if (bean.getIsReal() == 2) {//不是虚拟产品
            map.put("consignee", consignee);
            map.put("address", detailedAddress);
            map.put("mobile", phone);
            map.put("province", provinceStr);
            map.put("city", cityStr);
            map.put("street", streetStr);
            map.put("district", areaStr);
        } else {
            map.put("remark", txt);
        }
        // Quantity, payment password and both SKU ids come straight from the dialog's confirm
        // callback.
        map.put("num", num);
        map.put("payPassword", payPassword);
        map.put("otherSkuId", otherSkuId);
        map.put("skuId", skuId);
        map.put("otherGoodId", bean.getOtherId());
        map.put("liveId", bean.getLiveId());
        HttpParam httpParam = new HttpParam(map);
        RxVolleyCache.jsonPost(HttpApi.INTEGRAL_PAY_NEW, HttpApi.INTEGRAL_PAY_NEW_ID, httpParam.getHttpParams(), this, this);
    }

    private ExchangeInfo.DataBean.AddressInfoBean addr;

    @Override
    public void onSucceed(String t, int id) {
        // The progress dialog is closed before branching, so every reply id ends it, including the
        // default case.
        stopProgressDialog();
        switch (id) {
            case HttpApi.INTEGRAL_GOODS_DETAIL_ID:
                // A reply that is not JSON is treated as an error message: it is shown as a toast
                // and the page closes, because there is no product to display.
                if (JsonUtilComm.isJson(t)) {
                    if (!StringUtils.isEmpty(t)) {
                        bean = JsonUtilComm.jsonToBean(t, IntegralGoodsModel.class);
                        setData();
                    }
                } else {
                    ToastUtil.showToast(t);
                    finish();
                }
                break;
            case HttpApi.INTEGRAL_CAR_ADD_GOODS_CAR_ID:
                if (!StringUtils.isEmpty(t)) {
                    ToastUtil.showToast("添加成功");
                    // Both the flag and the label are updated locally, so the server is not
                    // queried again.
                    bean.setCollection(true);
                    tv_add_shop_cart_btn.setText("取消收藏");
                }
                break;
            case HttpApi.INTEGRAL_CAR_REMOVE_GOODS_CAR_ID:
                if (!StringUtils.isEmpty(t)) {
                    ToastUtil.showToast("取消收藏");
                    bean.setCollection(false);
                    tv_add_shop_cart_btn.setText("加入收藏夹");
                }

                break;
            case HttpApi.INTEGRAL_PAY_NEW_ID:
                if (!StringUtils.isEmpty(t)) {
                    // The IntegralEvent is posted on the default EventBus, so any registered
                    // subscriber can react to the completed exchange. The dialog is then closed.
                    EventBus.getDefault().post(new IntegralEvent());
                    ToastUtil.showToast("兑换成功");
                    dialog2.dismiss();
                }
                stopProgressDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onFail(int codeId, String msg) {
        stopProgressDialog();
        if (codeId == HttpApi.INTEGRAL_PAY_NEW_ID) {
            // A failure message containing "密码" clears the password the user typed in the exchange
            // dialog, ready for a retry. Other failures only show the toast.
            if (msg.contains("密码")) {
                dialog2.clearPsd();
            }
        }
        ToastUtil.showToast(msg);
    }

    @Override
    public void onError(int code, int error, String msg, String stub) {
        stopProgressDialog();
        // The toast joins the error number and the message with no separator. For example, error
        // 500 with msg "timeout" shows "500timeout".
        ToastUtil.showToast(error + msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 765 are handled. The returned "index" extra, or 0 when no
        // data came back, is passed to the exchange dialog.
        if (requestCode == 765) {
            int index = 0;
            if (data != null)
                index = data.getIntExtra("index", 0);
            dialog2.setDialogInfo(index);
        }
    }

}
