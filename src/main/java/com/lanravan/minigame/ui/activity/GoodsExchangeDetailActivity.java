/*
 * Shows the details of one goods-exchange order, which arrives as a serialized
 * ExchangeRecordData.ListBean under the intent key "data" (start() builds that intent). initCreate
 * sets the layout and registers the screen with ActivityTaskManager, initView binds the views and
 * routes clicks to onClick, and initData fills those views from the order's status and order type.
 * For some statuses the bottom button sends either a coin-refund or a confirm-receipt request
 * through RxVolleyCache.jsonPost, with this activity as the NetWorkListener. onSucceed, onFail and
 * onError close the progress dialog and show a toast, and only onSucceed hides the button.
 */
package com.lanravan.minigame.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lanravan.minigame.R;
import com.lanravan.minigame.base.ActivityTaskManager;
import com.lanravan.minigame.base.BaseActivity;
import com.lanravan.minigame.bean.ExchangeRecordData;
import com.lanravan.minigame.network.HttpApi;
import com.lanravan.minigame.network.HttpParam;
import com.lanravan.minigame.network.NetWorkListener;
import com.lanravan.minigame.network.RxVolleyCache;
import com.lanravan.minigame.utils.AppUtils;
import com.lanravan.minigame.utils.GlideRoundTransform;
import com.lanravan.minigame.utils.ImageLoaderUtils;
import com.lanravan.minigame.utils.QRCodeUtil;
import com.lanravan.minigame.utils.ToastUtil;
import com.lanravan.minigame.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 商品兑换详情
 */
public class GoodsExchangeDetailActivity extends BaseActivity implements NetWorkListener {
    /**
     * Title bar views: the left icon closes the screen and the title text is set in initData.
     */
    ImageView ivTitleLeft;
    TextView tvTitleName;
    TextView tvTitleRight;

    /**
     * The order being shown, read from the intent in initData; it stays null when the extra is
     * missing, and then initData leaves every view as the layout defines it.
     */
    ExchangeRecordData.ListBean data;
    ImageView icon;
    ImageView img,qrImg,copyBtn;
    TextView statusEdit;
    TextView statEdit2;
    TextView failEdit;
    TextView logisticsEdit;
    TextView peopleEdit,ruleEdit;
    TextView addEdit;
    TextView nameEdit;
    TextView skuEdit;
    TextView integralEdit;
    TextView numEdit;
    TextView orderEdit;
    TextView orderTimeEdit;
    TextView totaPriceEdit;
    TextView priveEdit,sureBtn;
    LinearLayout qrCodeLayout,adressLayout,logisticsLayout;
    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_goods_exchange_detail);
        ActivityTaskManager.getInstance();
        // The key must match the one passed to removeActivity in onDestroy, or the entry stays
        // registered after the screen is gone.
        ActivityTaskManager.putActivity("GoodsExchangeDetailActivity", this);
    }
    @Override
    protected void initView() {
        ivTitleLeft = (ImageView) getView(R.id.iv_titleLeft);
        tvTitleName = (TextView) getView(R.id.tv_titleName);
        tvTitleRight = (TextView) getView(R.id.tv_titleRight);

        icon = (ImageView) getView(R.id.icon);
        img = (ImageView) getView(R.id.img);
        statusEdit = (TextView) getView(R.id.statusEdit);
        statEdit2 = (TextView) getView(R.id.statEdit2);
        failEdit = (TextView) getView(R.id.failEdit);
        logisticsEdit = (TextView) getView(R.id.logisticsEdit);

        peopleEdit = (TextView) getView(R.id.peopleEdit);
        addEdit = (TextView) getView(R.id.addEdit);
        nameEdit = (TextView) getView(R.id.nameEdit);
        skuEdit = (TextView) getView(R.id.skuEdit);
        integralEdit = (TextView) getView(R.id.integralEdit);
        numEdit = (TextView) getView(R.id.numEdit);
        orderEdit = (TextView) getView(R.id.orderEdit);
        orderTimeEdit = (TextView) getView(R.id.orderTimeEdit);
        totaPriceEdit = (TextView) getView(R.id.totaPriceEdit);
        priveEdit = (TextView) getView(R.id.priveEdit);
        sureBtn = (TextView) getView(R.id.sureBtn);
        copyBtn = (ImageView) getView(R.id.copyBtn);
        qrCodeLayout = (LinearLayout) getView(R.id.qrCodeLayout);
        ruleEdit = (TextView) getView(R.id.ruleEdit);
        qrImg = (ImageView) getView(R.id.qrImg);
        adressLayout = (LinearLayout) getView(R.id.adressLayout);
        logisticsLayout = (LinearLayout) getView(R.id.logisticsLayout);

        // The action button starts hidden but keeps its space; initData shows it only for status 4
        // or statuses 6 and 7.
        sureBtn.setVisibility(View.INVISIBLE);

        // Each listener is this activity, so every click arrives in onClick and is routed there by
        // view id.
        copyBtn.setOnClickListener(this);
        ivTitleLeft.setOnClickListener(this);
        sureBtn.setOnClickListener(this);
        logisticsLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // The key "data" matches the extra written by start(); the cast needs the extra to be
            // a ListBean.
            data = (ExchangeRecordData.ListBean) intent.getSerializableExtra("data");
        }
        tvTitleName.setText("订单详情");

        if(data!=null){
            // Status codes map to screens as follows: 2 and 3 wait for shipment, 4 waits for
            // receipt, 5 is complete, 6 and 7 failed with coins still to refund, 8 failed with
            // coins refunded, 9 waits for write-off and 10 is written off. The checks are separate
            // ifs, so a status outside these values leaves the icon and status texts as the layout
            // has them.
            if(data.getStatus()==2 || data.getStatus()==3){
                icon.setImageResource(R.mipmap.icon_logistics_wait);
                statusEdit.setText("等待发货");
                statEdit2.setVisibility(View.VISIBLE);
                statEdit2.setText("订单处理中，即将出库");
                failEdit.setVisibility(View.GONE);
                logisticsLayout.setVisibility(View.GONE);
            }
            if(data.getStatus()==4){
                icon.setImageResource(R.mipmap.icon_logistics_wait);
                statusEdit.setText("等待收货");
                statEdit2.setVisibility(View.GONE);
                failEdit.setVisibility(View.GONE);
                // The logistics row shows the carrier name and invoice number, and tapping it
                // opens LogisticsActivity; it is visible only for status 4 and 5.
                logisticsEdit.setText("物流信息："+data.getShippingName()+"  "+data.getInvoiceNo());
                logisticsLayout.setVisibility(View.VISIBLE);
            }
            if(data.getStatus()==5){
                icon.setImageResource(R.mipmap.icon_logistics_finish);
                statusEdit.setText("订单已完成");
                statEdit2.setVisibility(View.GONE);
                failEdit.setVisibility(View.GONE);
                logisticsEdit.setText("订单已签收："+data.getShippingName()+"  "+data.getInvoiceNo());
                logisticsLayout.setVisibility(View.VISIBLE);
            }
            if(data.getStatus()==6 || data.getStatus()==7 ){
                icon.setImageResource(R.mipmap.icon_logistics_fail);
                statusEdit.setText("失败订单，待退金币");
                statEdit2.setVisibility(View.GONE);
                failEdit.setVisibility(View.VISIBLE);
                failEdit.setText("失败原因："+data.getRemark());
                logisticsLayout.setVisibility(View.GONE);
            }
            if(data.getStatus()==8){
                icon.setImageResource(R.mipmap.icon_logistics_fail);
                statusEdit.setText("失败订单，已退回金币");
                statEdit2.setVisibility(View.GONE);
                failEdit.setVisibility(View.VISIBLE);
                failEdit.setText("失败原因："+data.getRemark());
                logisticsLayout.setVisibility(View.GONE);
            }

            if(data.getStatus()==9){
                icon.setImageResource(R.mipmap.icon_logistics_wait);
                statusEdit.setText("订单待核销");
                statEdit2.setVisibility(View.GONE);
                failEdit.setVisibility(View.GONE);
                // The order-type block below runs after this and sets the address layout's final
                // visibility, so for an order type other than 2 the address is shown again.
                adressLayout.setVisibility(View.GONE);
            }

            if(data.getStatus()==10){
                icon.setImageResource(R.mipmap.icon_logistics_finish);
                statusEdit.setText("订单已核销");
                statEdit2.setVisibility(View.GONE);
                failEdit.setVisibility(View.GONE);
                adressLayout.setVisibility(View.GONE);
            }

            // Order type 2 shows a QR code and the rules of use instead of a delivery address;
            // QRCodeUtil builds the code image from the order id.
            if(data.getOrderType()==2){
                qrCodeLayout.setVisibility(View.VISIBLE);
                adressLayout.setVisibility(View.GONE);
                ruleEdit.setText(data.getRulesOfUse());
                Bitmap bitmap = QRCodeUtil.createQRCodeBitmap(data.getOrderId(), 150, 150, "UTF-8", "H", "1", Color.BLACK, Color.WHITE,null, 0f,null);
                qrImg.setImageBitmap(bitmap);
            }else{
                qrCodeLayout.setVisibility(View.GONE);
                adressLayout.setVisibility(View.VISIBLE);
            }

            // Spaces are added in front of and between the consignee and the mobile number, purely
            // for layout.
            peopleEdit.setText("  "+data.getConsignee()+"    "+data.getMobile());
            // The address parts are joined with no separator, for example province "A", city "B",
            // district "C" and address "D" give "ABCD".
            addEdit.setText(data.getProvince()+data.getCity()+data.getDistrict()+data.getAddress());

            // Placeholder and error image are the same shop background, and GlideRoundTransform
            // gives the image rounded corners with radius 10.
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.shop_icon_bg)
                    .error(R.mipmap.shop_icon_bg).transform(new GlideRoundTransform(this, 10));
            // The Glide load is skipped whenever ImageLoaderUtils.assertValidRequest returns false
            // for this activity.
            if (ImageLoaderUtils.assertValidRequest(this)) {
                Glide.with(this).load(data.getOriginalImg()).apply(options).into(img);
            }

            nameEdit.setText(data.getProductName());

            // Joins the attribute values with "/" and puts no slash after the last one, so values
            // Red and XL give "Red/XL". A null or empty list shows an empty string.
            String sku = "";
            ArrayList<ExchangeRecordData.cIntegralMallAttrs> cIntegralMallAttrs = data.getAttributeValue();
            if(cIntegralMallAttrs!=null){
                if(data.getAttributeValue().size()>0){
                    for(int j=0;j<data.getAttributeValue().size();j++){
                        ExchangeRecordData.cIntegralMallAttrs attr = data.getAttributeValue().get(j);
                        if(j==data.getAttributeValue().size()-1){
                            sku = sku+ attr.getAttributeValue();
                        }else {
                            sku = sku+ attr.getAttributeValue() + "/";
                        }
                    }
                    skuEdit.setText(sku);
                }else {
                    skuEdit.setText("");
                }
            }else {
                skuEdit.setText("");
            }
            integralEdit.setText(data.getPrice());
            numEdit.setText("*"+data.getNum());

            orderEdit.setText("订单编号："+data.getOrderId());
            orderTimeEdit.setText("兑换时间："+data.getCreateTime());
            totaPriceEdit.setText("兑换合计："+data.getSumPrice());
            priveEdit.setText(data.getIntegral());
            // Action button labels: statuses 6 and 7 get the coin-refund action and status 4 gets
            // confirm receipt. onClick tests the same statuses, so the two sets must stay in step.
            if(data.getStatus()==6 || data.getStatus()==7){
                sureBtn.setVisibility(View.VISIBLE);
                sureBtn.setText("退金币");
            }
            if(data.getStatus()==4){
                sureBtn.setVisibility(View.VISIBLE);
                sureBtn.setText("确认收货");
            }
        }
    }

    @Override
    public void onDestroy() {
        // Removes the entry under the same key used in initCreate before the base class tears the
        // screen down.
        ActivityTaskManager.getInstance();
        ActivityTaskManager.removeActivity("GoodsExchangeDetailActivity");
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_titleLeft:
                finish();
                break;
            case R.id.copyBtn:
                // Copies the order id to the clipboard through AppUtils.
                AppUtils.saveClipData(this,data.getOrderId());
                break;
            case R.id.sureBtn:
                // Chooses the request by the same status test that set the button's label in
                // initData, so the button does what it says.
                if(data.getStatus()==6 || data.getStatus()==7){
                    userRetreatIntegral(data.getOrderId());
                }
                if(data.getStatus()==4){
                    userGetGood(data.getOrderId());
                }
                break;
            case R.id.logisticsLayout:
                // Passes the shipping code, carrier name and invoice number to LogisticsActivity
                // under the keys it reads.
                Intent intent2 = new Intent(GoodsExchangeDetailActivity.this, LogisticsActivity.class);
                intent2.putExtra("shippingCode",data.getShippingCode());
                intent2.putExtra("shippingName",data.getShippingName());
                intent2.putExtra("invoiceNo",data.getInvoiceNo());
                startActivity(intent2);
                break;
            default:
                break;
        }
    }

    /**
     * Sends the confirm-receipt request with the order id under the key "id". The progress dialog
     * opened here stays up until onSucceed, onFail or onError closes it.
     */
    private void userGetGood(String orderId){
        showProgressDialog(this, true);
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("id", orderId);
        RxVolleyCache.jsonPost(HttpApi.GET_USER_GOODS, HttpApi.GET_USER_GOODS_ID, new HttpParam(
                paramMap).getHttpParams(), this, this);
    }

    /**
     * Sends the coin-refund request, and unlike userGetGood this endpoint takes the order id under
     * the key "orderId".
     */
    private void userRetreatIntegral(String orderId){
        showProgressDialog(this, true);
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("orderId", orderId);
        RxVolleyCache.jsonPost(HttpApi.GET_RETREAT_INTEGRAL, HttpApi.GET_RETREAT_INTEGRAL_ID, new HttpParam(
                paramMap).getHttpParams(), this, this);
    }

    /**
     * Opens this screen for one order; the order must be Serializable to travel as an intent
     * extra.
     */
    public static void start(Context context, ExchangeRecordData.ListBean data) {
        Intent intent = new Intent(context, GoodsExchangeDetailActivity.class);
        intent.putExtra("data",data);
        context.startActivity(intent);
    }

    @Override
    public void onSucceed(String result, int codeId) {
        // An empty response closes the dialog and returns early, so the action button stays
        // visible and can be pressed again.
        if (null == result || Utility.isEmpty(result)) {
            stopProgressDialog();
            return;
        }
        switch (codeId) {
            // Both actions are handled the same way: the raw response text is shown as a toast and
            // the button is hidden. The local order's status is not changed, so the status texts
            // stay as initData set them.
            case HttpApi.GET_USER_GOODS_ID:
            case HttpApi.GET_RETREAT_INTEGRAL_ID:
                ToastUtil.showToast(result);
                stopProgressDialog();
                sureBtn.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

    @Override
    public void onFail(int codeId, String msg) {
        stopProgressDialog();
        // The failure toast shows the request id and the server message.
        ToastUtil.showToast("codeId:" + codeId + ", message:" + msg);
    }

    @Override
    public void onError(int codeId, int errorNo, String errorMsg,
                        String errorContent) {
        stopProgressDialog();
        // Only the request id and error number appear in the toast; errorMsg and errorContent are
        // not shown.
        ToastUtil.showToast("codeId = " + codeId + ", errorNo =" + errorNo);
    }
}
