/*
 * Lets the player pick one of two payment methods: a tap stores the choice in the static
 * PayConfig.payType (0 or 1) and returns through the presenter, and HuoPayView reads that value
 * when it is shown again. Back returns without changing the choice. The title is refreshed from
 * the activity's pay parameters each time the view becomes visible, and the context must be a
 * HuoPayActivity.
 */
package com.game.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.game.sdk.PayConfig;
import com.game.sdk.domain.CustomPayParam;
import com.game.sdk.ui.HuoPayActivity;
import com.game.sdk.util.ResUtil;

public class HuoPayMethodsView extends HuoBaseView implements View.OnClickListener {

    private TextView titleText;
    private View backButton;
    private View wechatRow, alipayRow;

    private HuoPayActivity activity;
    private HuoPresenter presenter;

    public HuoPayMethodsView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // The cast fails for any context other than HuoPayActivity.
        activity = (HuoPayActivity)getContext();
        presenter = activity.getPresenter();

        LayoutInflater.from(getContext()).inflate(
                ResUtil.getResId(getContext(), "layout", "huo_sdk_include_pay_methods"), this);
        backButton = findViewById(ResUtil.getResId(activity, "R.id.back"));
        wechatRow = findViewById(ResUtil.getResId(activity, "R.id.wechat_row"));
        alipayRow = findViewById(ResUtil.getResId(activity, "R.id.alipay_row"));
        titleText = findViewById(ResUtil.getResId(activity, "R.id.title"));

        backButton.setOnClickListener(this);
        wechatRow.setOnClickListener(this);
        alipayRow.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == backButton.getId()) {
            // Going back this way leaves PayConfig.payType unchanged.
            presenter.goBack();
        } else if (v.getId() == wechatRow.getId()) {
            // 0: 微信支付
            PayConfig.payType = 0;
            presenter.goBack();
        } else if (v.getId() == alipayRow.getId()) {
            // 1: 支付宝
            PayConfig.payType = 1;
            presenter.goBack();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Setting the title here rather than in initView picks up the pay parameters that are
        // current each time the page is shown.
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            CustomPayParam payParam = activity.getPayParam();
            titleText.setText(payParam.getProduct_name());
        }
    }

    public HuoPayMethodsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HuoPayMethodsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public HuoPayMethodsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }
}
