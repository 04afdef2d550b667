/*
 * Shows how a payment ended: showResult picks the title and amount from the success and cancel
 * flags and fills the description from the activity's pay parameters. The close and finish buttons
 * both end the activity. The context must be a HuoPayActivity.
 */
package com.game.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.game.sdk.domain.CustomPayParam;
import com.game.sdk.ui.HuoPayActivity;
import com.game.sdk.util.ResUtil;

public class HuoPayResultView extends HuoBaseView implements View.OnClickListener {

    private TextView titleText, amountText, descText;
    private View finishButton, closeButton;

    private HuoPayActivity activity;
    private HuoPresenter presenter;

    public HuoPayResultView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        activity = (HuoPayActivity)getContext();
        presenter = activity.getPresenter();

        LayoutInflater.from(getContext()).inflate(
                ResUtil.getResId(getContext(), "layout", "huo_sdk_include_pay_result"), this);
        closeButton = findViewById(ResUtil.getResId(activity, "R.id.close"));
        finishButton = findViewById(ResUtil.getResId(activity, "R.id.finish"));
        amountText = findViewById(ResUtil.getResId(activity, "R.id.amount"));
        titleText = findViewById(ResUtil.getResId(activity, "R.id.title"));
        descText = findViewById(ResUtil.getResId(activity, "R.id.desc"));

        closeButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);
    }

    /**
     * Success takes priority over cancel if both flags are true. For example, a price of 6.00 with
     * count 2 shows "12.00". The description joins count and name with no space, so 2 and "Gems"
     * read "2Gems". A cancel or failure shows "0".
     */
    public void showResult(boolean successful, boolean canceled) {
        CustomPayParam payParam = activity.getPayParam();
        descText.setText(String.format("%d%s", payParam.getProduct_count(), payParam.getProduct_name()));
        if (successful) {
            // The price is converted to float before multiplying, so the total carries float
            // precision before it is rounded to two decimals.
            amountText.setText(String.format("%.02f", payParam.getProduct_price().floatValue() * payParam.getProduct_count()));
            titleText.setText("支付成功");
        } else if (canceled) {
            amountText.setText("0");
            titleText.setText("支付取消");
        } else {
            amountText.setText("0");
            titleText.setText("支付失败");
        }
    }

    @Override
    public void onClick(View v) {
        // Both buttons do the same thing: they finish the activity.
        if (v.getId() == closeButton.getId()) {
            activity.finish();
        } else if (v.getId() == finishButton.getId()) {
            activity.finish();
        }
    }

    public HuoPayResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HuoPayResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public HuoPayResultView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }
}
