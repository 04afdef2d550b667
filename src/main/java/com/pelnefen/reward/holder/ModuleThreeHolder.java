package com.pelnefen.reward.holder;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galrenex.leto.game.base.utils.ToastUtil;
import com.pelnefen.reward.R;
import com.pelnefen.reward.listener.ILetoAdCallBack;
import com.pelnefen.reward.listener.ILetoAdListener;
import com.pelnefen.reward.model.RewardModuleBean;
import com.pelnefen.reward.widget.RoundTextView;

/**
 * 福利模块 3：看视频。点“去观看”经模块的广告回调播放视频，开始播放后按钮变为“已观看”。
 */
public class ModuleThreeHolder extends RewardViewHolder<RewardModuleBean> {
    private final TextView titleText;
    private final RoundTextView watchButton;

    private ModuleThreeHolder(LinearLayout view, TextView titleText, RoundTextView watchButton) {
        super(view, null);
        this.titleText = titleText;
        this.watchButton = watchButton;
    }

    public static ModuleThreeHolder create(Context context, ViewGroup parent) {
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(pad, pad, pad, pad);
        row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView title = new TextView(context);
        title.setTextColor(ContextCompat.getColor(context, R.color.leto_reward_black));
        row.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        RoundTextView button = new RoundTextView(context);
        button.setPadding(pad, pad / 2, pad, pad / 2);
        button.setTextColor(ContextCompat.getColor(context, R.color.red_FF0036));
        button.getDelegate().setStrokeColor(ContextCompat.getColor(context, R.color.red_FF0036));
        row.addView(button);
        return new ModuleThreeHolder(row, title, button);
    }

    @Override
    public void bind(RewardModuleBean data, int position) {
        titleText.setText("看视频领金币");
        watchButton.setText("去观看");
        watchButton.setEnabled(true);
        watchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ILetoAdCallBack adCallBack = getAdCallBack();
                if (adCallBack == null) {
                    return;
                }
                adCallBack.onAdResult(v.getContext(), new ILetoAdListener() {
                    @Override
                    public void onStart() {
                        watchButton.setText("已观看");
                        watchButton.setEnabled(false);
                    }

                    @Override
                    public void onError(String code, String msg) {
                        ToastUtil.show(itemView.getContext(), msg);
                    }
                });
            }
        });
    }
}
