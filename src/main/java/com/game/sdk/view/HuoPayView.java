/*
 * Order confirmation page: each time it becomes visible it shows the product name, the total price
 * and the icon and label of the method chosen in PayConfig.payType. Close and confirm go to the
 * activity's onClose and onConfirmPay. The method row opens the methods page, which changes
 * payType and goes back. Because the refresh runs in setVisibility, the new method appears when
 * this page is set visible again.
 */
package com.game.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.game.sdk.PayConfig;
import com.game.sdk.domain.CustomPayParam;
import com.game.sdk.ui.HuoPayActivity;
import com.game.sdk.util.ResUtil;

public class HuoPayView extends HuoBaseView implements View.OnClickListener {

    private TextView titleText, amountText, payLabel;
    private ImageView payIcon;
    private View closeButton, confirmButton;
    private View methodRow;

    private HuoPayActivity activity;
    private HuoPresenter presenter;

    public HuoPayView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        activity = (HuoPayActivity)getContext();
        presenter = activity.getPresenter();

        LayoutInflater.from(getContext()).inflate(
                ResUtil.getResId(getContext(), "layout", "huo_sdk_include_pay"), this);
        closeButton = findViewById(ResUtil.getResId(activity, "R.id.close"));
        confirmButton = findViewById(ResUtil.getResId(activity, "R.id.confirm"));
        methodRow = findViewById(ResUtil.getResId(activity, "R.id.method_row"));
        payIcon = findViewById(ResUtil.getResId(activity, "R.id.pay_icon"));
        payLabel = findViewById(ResUtil.getResId(activity, "R.id.pay_label"));
        amountText = findViewById(ResUtil.getResId(activity, "R.id.amount"));
        titleText = findViewById(ResUtil.getResId(activity, "R.id.title"));

        closeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        methodRow.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == closeButton.getId()) {
            activity.onClose();
        } else if (v.getId() == confirmButton.getId()) {
            activity.onConfirmPay();
        } else if (v.getId() == methodRow.getId()) {
            // The methods page writes the choice to PayConfig.payType, which is read in
            // setVisibility below.
            presenter.showPage(activity.getPayMethodPage());
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            CustomPayParam payParam = activity.getPayParam();
            titleText.setText(payParam.getProduct_name());
            // For example, a price of 6.5 with count 3 shows "¥19.50"; the float product is
            // rounded to two decimals.
            amountText.setText(String.format("¥%.02f", payParam.getProduct_price().floatValue() * payParam.getProduct_count()));

            // 0: 微信支付, 1: 支付宝
            int payType = PayConfig.payType;
            // Any other payType value leaves the icon and label as they were from the layout or
            // the last showing.
            if (payType == 0) {
                payIcon.setImageResource(ResUtil.getResId(activity, "R.drawable.hs_wechat_pay"));
                // setText(int) looks the ID up as a string resource, so the label shows that
                // string's text.
                payLabel.setText(ResUtil.getResId(activity, "R.string.wechat"));
            } else if (payType == 1){
                payIcon.setImageResource(ResUtil.getResId(activity, "R.drawable.hs_alipay"));
                payLabel.setText(ResUtil.getResId(activity, "R.string.alipay"));
            }
        }
    }

    public HuoPayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HuoPayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public HuoPayView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }
}
