/*
 * Shows a bottom-sheet dialog for exchanging coins for goods. It shows the image, price, freight
 * and SKU choices, and either a shipping address or a remark field, then passes the finished order
 * to a ClickListenerInterface. onCreate runs initView, which looks up widgets and wires listeners,
 * before initData, which fills the address and name and requests the SKU list. SKU lists and
 * buy-permission replies arrive later through the NetWorkListener callbacks, which turn the pay
 * button on or off. doConfirm reads the shared state buyNum, pswStr, addr and the adapter's
 * selected SKU, either straight from the pay button or after the six-digit password step.
 */
package com.lanravan.minigame.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.lanravan.minigame.R;
import com.lanravan.minigame.adapter.SkuAdapter;
import com.lanravan.minigame.bean.AdressBean;
import com.lanravan.minigame.bean.ExchangeInfo;
import com.lanravan.minigame.bean.GameMode;
import com.lanravan.minigame.bean.IntegralGoodsModel;
import com.lanravan.minigame.bean.SkuEntity;
import com.lanravan.minigame.network.HttpApi;
import com.lanravan.minigame.network.HttpParam;
import com.lanravan.minigame.network.NetWorkListener;
import com.lanravan.minigame.network.RxVolleyCache;
import com.lanravan.minigame.ui.activity.AdressActivity;
import com.lanravan.minigame.ui.activity.SetPayPassActivity;
import com.lanravan.minigame.utils.AppUtils;
import com.lanravan.minigame.utils.JsonUtilComm;
import com.lanravan.minigame.utils.RxTextTool;
import com.lanravan.minigame.utils.ToastUtil;
import com.lanravan.minigame.weight.SixPwdView;
import com.lanravan.minigame.weight.count.CounterView;
import com.lanravan.minigame.weight.count.IChangeCountCallback;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Integral2ExchangeDialog extends Dialog implements View.OnClickListener, NetWorkListener {

    private Context context;
    private SkuAdapter adapter;
    private TextView pay;
    private ClickListenerInterface clickListenerInterface;
    private RelativeLayout confirmLayout;
    private View psdLayout;
    private SixPwdView psdView;
    /**
     * Holds the last complete password from SixPwdView and is reset to empty on cancel; when
     * password checking is off it stays empty, and doConfirm receives that empty value.
     */
    private String pswStr = "";
    /**
     * Task key for the buy-permission request; onSucceed compares against it to tell that reply
     * apart from the SKU list reply.
     */
    final int REQUEST_IS_CAN_BUY = HttpApi.INTEGRAL_DETCAN_PAY_ID;
    /**
     * Quantity from CounterView, starting at 1; it multiplies the unit price in the displayed
     * total and in the balance check.
     */
    private int buyNum = 1;
    private CounterView countView;
    private TextView goodName, forget, submit;
    private RecyclerView skuRecyclerView;
    private ImageView pic;
    private TextView tv_shop_price, cost;
    private TextView rule;
    private TextView text, address, addressDefault;
    private EditText defaultInfo;
    private LinearLayout exchangeLayout;
    private ImageView addressLine;
    private IntegralGoodsModel bean;
    private Boolean isShowPas = true;//是否有支付密码校验

    /**
     * Delivery address passed to doConfirm; initData or setDialogInfo fill it from the saved
     * address list, splitting the city string into its parts.
     */
    ExchangeInfo.DataBean.AddressInfoBean addr = new ExchangeInfo.DataBean.AddressInfoBean();

    public Integral2ExchangeDialog(Activity context, IntegralGoodsModel bean, Boolean isShowPas) {
        super(context, R.style.dialog_corner_bg);
        this.context = context;
        this.bean = bean;
        this.isShowPas = isShowPas;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_integral2_exchange, null);
        setContentView(view);
        // initView must come first, because initData writes into the address and name views that
        // initView looks up.
        initView(view);
        initData();
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The window sits at the bottom, full screen width and 80% of screen height; for example,
        // a 2000 px tall screen gives 1600 px.
        attributes.height = (int) (metrics.heightPixels * 0.8);
        attributes.width = metrics.widthPixels;
        window.setAttributes(attributes);
    }

    private void initData() {
        List<AdressBean> adressBeans = GameMode.getInstance().getAdressBeans();
        AdressBean addrBean = null;
        // The loop has no break, so the last entry with status 1 wins; if none has status 1 the
        // first entry is used, and an empty list leaves addr unset.
        for (int i = 0; i < adressBeans.size(); i++) {
            if (adressBeans.get(i).getStatus() == 1) {
                addrBean = adressBeans.get(i);
            }
        }
        if (addrBean == null && adressBeans.size() > 0) {
            addrBean = adressBeans.get(0);
        }
        if (addrBean != null) {
            address.setVisibility(View.VISIBLE);
            addressDefault.setVisibility(View.GONE);
            addressLine.setVisibility(View.GONE);
            RxTextTool.getBuilder(addrBean.getConsignee() + "  " + addrBean.getPhoneNumber() + "\n", context).setForegroundColor(0xFF333333)
                    .append(addrBean.getCity() + "\n" +
                            addrBean.getDetailedAddress())
                    .into(address);
            addr.setConsignee(addrBean.getConsignee());
            addr.setMobile(addrBean.getPhoneNumber());
            // The city string is split on '-' into province, city, area and street; for example,
            // "A-B-C" sets three parts and leaves street unchanged.
            String[] cityStr = addrBean.getCity().split("-");
            if (cityStr.length >= 1)
                addr.setProvince(cityStr[0]);
            if (cityStr.length >= 2)
                addr.setCity(cityStr[1]);
            if (cityStr.length >= 3)
                addr.setArea(cityStr[2]);
            if (cityStr.length >= 4)
                addr.setStreet(cityStr[3]);
            addr.setAddress(addrBean.getDetailedAddress());
        } else {
            address.setVisibility(View.GONE);
            addressDefault.setVisibility(View.VISIBLE);
            addressLine.setVisibility(View.VISIBLE);
        }
        // When isReal is anything but 2, no address view is shown, whatever was found above.
        if (bean.getIsReal() != 2) {
            address.setVisibility(View.GONE);
            addressDefault.setVisibility(View.GONE);
            addressLine.setVisibility(View.GONE);
        }
        // Both address views start AdressActivity with request code 765; the result goes to the
        // host activity's onActivityResult, not to this dialog, which is why the constructor
        // requires an Activity.
        address.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setClass(context, AdressActivity.class);
            ((Activity) context).startActivityForResult(intent, 765);
        });
        addressDefault.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setClass(context, AdressActivity.class);
            ((Activity) context).startActivityForResult(intent, 765);
        });


        goodName.setText(bean.getGoodsName());
        //初始化规格信息
        getSkuInfo();
        //判断是否可以购买
        if (bean.getGoodsSource().equals("响梦")) {  //响梦商品默认不能购买。选择商品属性，才能请求后台。采取是否能购买
            setCanBuy(false);
        } else {
            setCanBuy(true);
        }
    }

    private void initView(View view) {
        rule = (TextView) findViewById(R.id.rule);
        confirmLayout = (RelativeLayout) findViewById(R.id.submitLayout);
        exchangeLayout = (LinearLayout) findViewById(R.id.exchangeLayout);
        psdLayout = findViewById(R.id.pswLayout);
        countView = (CounterView) findViewById(R.id.countView);
        //初始化数量控制器
        countView.setCallback(new IChangeCountCallback() {
            // Recomputes the shown total from the mini-game price when it is set and not "0",
            // otherwise from the PTB price, times the count; for example, "12.5" with count 3
            // shows "37.50".
            public void change(int count) {
                //更改数量
                buyNum = count;
                float buyPrice;
                if (!TextUtils.isEmpty(bean.getMiniGamePrice()) && !bean.getMiniGamePrice().equals("0")) {
                    buyPrice = Float.valueOf(bean.getMiniGamePrice()) * buyNum;
                } else {
                    buyPrice = Float.valueOf(bean.getPtbPrice()) * buyNum;
                }
                tv_shop_price.setText(String.format("%.2f", buyPrice));
            }
        });

        adapter = new SkuAdapter(R.layout.custom_tag_item);
        goodName = view.findViewById(R.id.goodName);
        //规格
        skuRecyclerView = (RecyclerView) findViewById(R.id.skuRecyclerView);
        skuRecyclerView.setAdapter(adapter);
        // Flexbox lays the SKU tags out left to right and wraps them onto new rows.
        FlexboxLayoutManager manager = new FlexboxLayoutManager(context);
        manager.setFlexWrap(FlexWrap.WRAP);
        manager.setFlexDirection(FlexDirection.ROW);
        manager.setAlignItems(AlignItems.STRETCH);
        manager.setJustifyContent(JustifyContent.FLEX_START);
        skuRecyclerView.setLayoutManager(manager);
        adapter.setOnItemClickListener((adapter, view1, position) -> {
            // Every item is cleared before the toggle, so the tapped item always ends up selected
            // and exactly one SKU stays selected.
            clearSelected(adapter.getData());
            ((SkuEntity) adapter.getData().get(position)).setSelected(!((SkuEntity) adapter.getData().get(position)).isSelected());
            adapter.notifyDataSetChanged();
            // For the special goods source each new choice asks the server whether that SKU can be
            // bought; the pay button keeps its current state until the reply arrives.
            if (bean.getGoodsSource().equals("响梦")) {
                queryCanBuy(((SkuEntity) adapter.getData().get(position)));
            } else {
                setCanBuy(true);
            }
        });
        address = view.findViewById(R.id.address);
        addressDefault = view.findViewById(R.id.addressDefault);
        addressLine = view.findViewById(R.id.addressLine);
        //关闭
        findViewById(R.id.close).setOnClickListener(v -> {
            dismiss();
        });
        //图片
        pic = view.findViewById(R.id.pic);
        // The same image serves as placeholder and error image; the picture is center-cropped with
        // 5 dp rounded corners.
        RequestOptions requestOptions = new RequestOptions().placeholder(R.mipmap.shop_icon_bg).error(R.mipmap.shop_icon_bg).transforms(new CenterCrop(), new RoundedCorners(AppUtils.dp2px(context, 5)));
        Glide.with(context).load(bean.getOriginalImg()).apply(requestOptions).into(pic);
        //价钱
        tv_shop_price = view.findViewById(R.id.tv_shop_price);
        //邮费
        cost = view.findViewById(R.id.cost);
        // Sets the initial price using the same mini-game-or-PTB rule as the counter callback, but
        // with no multiplication or formatting.
        if (!TextUtils.isEmpty(bean.getMiniGamePrice()) && !bean.getMiniGamePrice().equals("0")) {
            tv_shop_price.setText(bean.getMiniGamePrice());
        } else {
            tv_shop_price.setText(bean.getPtbPrice());
        }
        cost.setText("邮费：" + bean.getFreight() + " 元");
        text = findViewById(R.id.text);
        defaultInfo = findViewById(R.id.et_remark);
        // isReal 2 shows the shipping section and hides the remark field; any other value does the
        // reverse.
        if (bean.getIsReal() == 2) {
            text.setText("寄送信息");
            address.setVisibility(View.VISIBLE);
            addressDefault.setVisibility(View.GONE);
            addressLine.setVisibility(View.GONE);
            defaultInfo.setVisibility(View.GONE);
        } else {
            text.setText("备注信息");
            address.setVisibility(View.GONE);
            addressDefault.setVisibility(View.GONE);
            addressLine.setVisibility(View.GONE);
            defaultInfo.setVisibility(View.VISIBLE);
        }
        pay = findViewById(R.id.pay);
        pay.setOnClickListener(v -> {
            // Physical goods need address text to be showing, and empty address text means none
            // was picked; other goods need remark text instead.
            if (bean.getIsReal() == 2) {
                if (address.getText().toString().equals("")) {
                    ToastUtil.showToast("请选择收货地址");
                    return;
                }
            } else {
                if (defaultInfo.getText().toString().equals("")) {
                    ToastUtil.showToast("请添加相关账号信息");
                    return;
                }
            }
            String myIntegral = GameMode.getInstance().getBean().getSdkIntegral();
            String priceStr;
            if (!TextUtils.isEmpty(bean.getMiniGamePrice()) && !bean.getMiniGamePrice().equals("0")) {
                priceStr = bean.getMiniGamePrice();
            } else {
                priceStr = bean.getPtbPrice();
            }

            // Compares the user's coin balance with price times quantity; for example, balance
            // "30" with price "12.5" and quantity 3 needs 37.5, so the exchange is refused.
            if (Double.parseDouble(myIntegral) < Double.parseDouble(priceStr) * buyNum) {
                ToastUtil.showToast("金币余额不足");
                return;
            }

            // With password checking on, a user whose pay-password flag is 0 is sent to set one
            // first; otherwise the confirm and exchange sections give way to password entry.
            if(isShowPas){
                if (GameMode.getInstance().getBean().getIsPayPwd() == 0) {
                    ToastUtil.showToast("请先设置支付密码");
                    context.startActivity(new Intent(context, SetPayPassActivity.class));
                    return;
                }
                //已经设置过密码不为空的情况下 输入密码框
                confirmLayout.setVisibility(View.GONE);
                exchangeLayout.setVisibility(View.GONE);
                psdLayout.setVisibility(View.VISIBLE);
                psdView.clear_focuse();
            }else {
                if (clickListenerInterface != null) {
                    // Without password checking the order goes out at once with pswStr still
                    // empty; 3 is passed as the golidpurse argument.
                    clickListenerInterface.doConfirm(addr, defaultInfo.getText().toString(), 3, bean.getGoodsId(), buyNum, getSelectSkuList(), getSelectSkuId(), pswStr, getSelectSkuOtherId());
                }
            }
        });

        //密码返回
        findViewById(R.id.back).setOnClickListener(v -> {
            // Back restores the confirm view, clears typed digits and hides the keyboard.
            confirmLayout.setVisibility(View.VISIBLE);
            exchangeLayout.setVisibility(View.VISIBLE);
            psdLayout.setVisibility(View.GONE);
            psdView.clear_edit();
            KeyboardUtils.hideSoftInput(psdView);
        });

        forget = findViewById(R.id.forget);
        submit = findViewById(R.id.submit);
        psdView = (SixPwdView) findViewById(R.id.passWord);
        psdView.setListener(new SixPwdView.SixPwdListener() {
            @Override
            public void onInputComplete(String str) {
                pswStr = str;
            }

            @Override
            public void onInputCanel() {
                pswStr = "";
            }
        });

        forget.setOnClickListener(v -> {
        });
        //信息确认
        submit.setOnClickListener(v -> {
            // Only a six-character password passes, so an empty pswStr after cancel is rejected
            // here.
            if (pswStr.length() != 6) {
                ToastUtil.showToast("请输入支付密码");
                return;
            }
            if (clickListenerInterface != null) {
                // Sends the same arguments as the direct path, now with the entered password.
                clickListenerInterface.doConfirm(addr, defaultInfo.getText().toString(), 3, bean.getGoodsId(), buyNum, getSelectSkuList(), getSelectSkuId(), pswStr, getSelectSkuOtherId());
            }
        });

    }


    /**
     * Enabled and clickable are switched together with background and text colour, so a disabled
     * button looks grey and ignores taps.
     */
    private void setCanBuy(boolean isBuy) {
        if (isBuy) {
            pay.setBackgroundResource(R.drawable.btn_quan_shape);
            pay.setTextColor(ContextCompat.getColor(context, R.color.white));
            pay.setEnabled(true);
            pay.setClickable(true);
        } else {
            pay.setBackgroundResource(R.drawable.shape_rect_gray_gift);
            pay.setTextColor(ContextCompat.getColor(context, R.color.colorBlack_9));
            pay.setEnabled(false);
            pay.setClickable(false);
        }
    }

    @Override
    public void onSucceed(String s, int taskKey) {
        //规格信息
        if (taskKey == HttpApi.C_INTEGRAL_MALL_SKU_ID) {
            try {
                // The reply is a JSON array, and each element becomes one SkuEntity.
                JSONArray arr = new JSONArray(s);
                List<SkuEntity> dataList = new ArrayList<>();
                for (int i = 0; i < arr.length(); i++) {
                    dataList.add(JsonUtilComm.jsonToBean(arr.getString(i), SkuEntity.class));
                }
                // An empty list hides the spec heading and leaves the pay button as initData set
                // it, so special-source goods stay unbuyable.
                if (dataList.size() == 0) {
                    rule.setVisibility(View.GONE);
                } else {
                    rule.setVisibility(View.VISIBLE);
                    //是否可以购买
                    if (bean.getGoodsSource().equals("响梦")) {
                        //请求默认值是哪个 并且判断是否能购买
                        queryCanBuy(dataList.get(0));
                    } else {
                        setCanBuy(true);
                    }
                }
                adapter.setNewData(dataList);
                // Runs on the adapter's list after setNewData, marking item 0 so the getSelect
                // methods return it.
                setDefaultSelected(adapter.getData());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        //是否能购买
        if (taskKey == REQUEST_IS_CAN_BUY) {
            try {
                JSONObject jsonObject = new JSONObject(s);
                // The reply must hold a boolean "isbuy"; a missing key or bad JSON goes to the
                // catch, which disables the pay button.
                boolean isbuy = jsonObject.getBoolean("isbuy");
                setCanBuy(isbuy);
                if (!isbuy) {
                    ToastUtil.showToast("该商品暂时不可购买！");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                setCanBuy(false);
                ToastUtil.showToast("该商品暂时不可购买！");
            }
        }
    }

    @Override
    public void onFail(int taskKey, String result) {
        // Shows the task key and message without changing the pay button state.
        ToastUtil.showToast("codeId:" + taskKey + ", message:" + result);
    }

    @Override
    public void onError(int taskKey, int errorNo, String strMsg, String result) {
        ToastUtil.showToast("codeId = " + taskKey + ", errorNo =" + errorNo);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 选择地址回调
     */
    public void setLocationText(String text) {
        // Changes only the shown text and visibility; addr, which doConfirm sends, keeps what
        // initData or setDialogInfo stored. Non-empty text lets the pay check pass.
        address.setText(text);
        address.setVisibility(View.VISIBLE);
        addressDefault.setVisibility(View.GONE);
        addressLine.setVisibility(View.GONE);
    }

    /**
     * 获取规格数据
     */
    public void getSkuInfo() {
        Map<String, Object> map = new HashMap<>();
        // Posts the goods id; the reply returns through onSucceed under C_INTEGRAL_MALL_SKU_ID.
        map.put("goodsId", bean.getGoodsId());
        HttpParam hp = new HttpParam(map);
        RxVolleyCache.jsonPost(HttpApi.C_INTEGRAL_MALL_SKU, HttpApi.C_INTEGRAL_MALL_SKU_ID, hp.getHttpParams(), context, this);
    }

    /**
     * 判断商品是否能兑换
     */
    private void queryCanBuy(SkuEntity entity) {
        Map<String, Object> map = new HashMap<>();
        // Sends the live id, the goods id and the chosen SKU's otherSkuId; onSucceed matches the
        // reply by REQUEST_IS_CAN_BUY.
        map.put("liveId", bean.getLiveId());
        map.put("goodsId", bean.getGoodsId());
        map.put("otherSkuId", entity.getOtherSkuId());
        HttpParam hp = new HttpParam(map);
        RxVolleyCache.jsonPost(HttpApi.INTEGRAL_DETCAN_PAY, REQUEST_IS_CAN_BUY, hp.getHttpParams(), context, this);
    }

    /**
     * 点击回调接口
     */
    public interface ClickListenerInterface {

        void doCancel();

        //兑换接口回调
        void doConfirm(ExchangeInfo.DataBean.AddressInfoBean addressInfo, String remark, int golidpurse,
                       String goodId, int buyNum, String skuList, String skuId, String walletPassword, String otherSkuId);
    }

    public void setClickListener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    /**
     * Returns the otherSkuId of the first selected SKU, or an empty string when nothing is
     * selected or the list is null.
     */
    public String getSelectSkuList() {
        String skuId = "";
        List<SkuEntity> list = adapter.getData();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isSelected()) {
                    skuId = list.get(i).getOtherSkuId();
                    break;
                }
            }
        }
        return skuId;
    }

    /**
     * Returns the first selected SKU's id as a string, or an empty string.
     */
    public String getSelectSkuId() {
        String skuId = "";
        List<SkuEntity> list = adapter.getData();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isSelected()) {
                    skuId = list.get(i).getId() + "";
                    break;
                }
            }
        }
        return skuId;
    }

    /**
     * Returns the first selected SKU's otherGoodId, or an empty string.
     */
    public String getSelectSkuOtherId() {
        String otherSkuId = "";
        List<SkuEntity> list = adapter.getData();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isSelected()) {
                    otherSkuId = list.get(i).getOtherGoodId();
                    break;
                }
            }
        }
        return otherSkuId;
    }

    //清除当前选项
    public void clearSelected(List<SkuEntity> list) {
        // Called before a tap toggles an item, so the selection stays single.
        for (SkuEntity item : list) {
            item.setSelected(false);
        }
    }

    //选中第一项
    public void setDefaultSelected(List<SkuEntity> list) {
        // An empty list leaves nothing selected, and the three getSelect methods then return empty
        // strings.
        if (list.size() > 0) {
            list.get(0).setSelected(true);
        }
    }

    //默认设置收获地址信息。第一次打开不知道会展示哪个地址。
    public void setDialogInfo(int index) {
        List<AdressBean> adressBeans = GameMode.getInstance().getAdressBeans();
        AdressBean addrBean = null;
        // An index inside the list picks that entry directly; an index past the end falls back to
        // the last status-1 entry, then to the first. For example, with 2 addresses, index 5 uses
        // the fallback.
        if (adressBeans.size() > index) {
            addrBean = adressBeans.get(index);
        } else {
            for (int i = 0; i < adressBeans.size(); i++) {
                if (adressBeans.get(i).getStatus() == 1) {
                    addrBean = adressBeans.get(i);
                }
            }
        }
        if (addrBean == null && adressBeans.size() > 0) {
            addrBean = adressBeans.get(0);
        }
        if (addrBean != null) {
            address.setVisibility(View.VISIBLE);
            addressDefault.setVisibility(View.GONE);
            addressLine.setVisibility(View.GONE);
            addr.setConsignee(addrBean.getConsignee());
            addr.setMobile(addrBean.getPhoneNumber());
            String[] cityStr = addrBean.getCity().split("-");
            if (cityStr.length >= 1)
                addr.setProvince(cityStr[0]);
            // Unlike initData, missing parts are set to null here, so a shorter city string clears
            // parts left by an earlier address.
            addr.setCity(cityStr.length >= 2 ? cityStr[1] : null);
            addr.setArea(cityStr.length >= 3 ? cityStr[2] : null);
            addr.setStreet(cityStr.length >= 4 ? cityStr[3] : null);
            addr.setAddress(addrBean.getDetailedAddress());
            // The shown text is built from addr's parts joined by spaces, not from the raw city
            // string.
            RxTextTool.getBuilder(addr.getConsignee() + "  " + addr.getMobile() + "\n", context).setForegroundColor(0xFF333333)
                    .append(addr.getProvince() + " " + addr.getCity() + " " + addr.getArea() + " " + addr.getStreet() +
                            " \n" +
                            addr.getAddress())
                    .into(address);
        } else {
            address.setVisibility(View.GONE);
            addressDefault.setVisibility(View.VISIBLE);
            addressLine.setVisibility(View.VISIBLE);
        }

    }

    //清除密码
    public void clearPsd() {
        // Clears typed digits, hides the keyboard and drops focus from the password view.
        psdView.clear_edit();
        KeyboardUtils.hideSoftInput(psdView);
        psdView.clear_focuse();
    }
}
