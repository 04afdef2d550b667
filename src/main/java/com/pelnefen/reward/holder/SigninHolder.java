package com.pelnefen.reward.holder;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pelnefen.reward.R;
import com.pelnefen.reward.model.SigninBean;

/**
 * 签到日历的一格：第几天、金币数与签到状态（已签到的格子标红）。
 */
public class SigninHolder extends RewardViewHolder<SigninBean> {
    private final TextView dayText;
    private final TextView coinText;
    private final TextView statusText;

    private SigninHolder(LinearLayout view, TextView dayText, TextView coinText, TextView statusText) {
        super(view, null);
        this.dayText = dayText;
        this.coinText = coinText;
        this.statusText = statusText;
    }

    public static SigninHolder create(Context context, ViewGroup parent) {
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        cell.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView day = new TextView(context);
        TextView coin = new TextView(context);
        TextView status = new TextView(context);
        cell.addView(day);
        cell.addView(coin);
        cell.addView(status);
        return new SigninHolder(cell, day, coin, status);
    }

    @Override
    public void bind(SigninBean data, int position) {
        Context context = itemView.getContext();
        dayText.setText(String.format("第%s天", data.getDay() > 0 ? data.getDay() : position + 1));
        coinText.setText(String.format("+%s", data.getCoins()));
        switch (data.getStatus()) {
            case UNSIGNIN:
                statusText.setText("签到");
                break;
            case SIGNIN_UNRECEIVED:
                statusText.setText("待领取");
                break;
            case SIGNIN_RECEIVED:
            case SIGNIN_VIDEO_RECEIVED:
                statusText.setText("已签到");
                break;
            default:
                statusText.setText("");
        }
        boolean signed = data.getStatus().getValue() >= 2;
        int color = ContextCompat.getColor(context, signed ? R.color.red_FF0036 : R.color.leto_reward_black);
        dayText.setTextColor(color);
        coinText.setTextColor(color);
        statusText.setTextColor(color);
    }
}
