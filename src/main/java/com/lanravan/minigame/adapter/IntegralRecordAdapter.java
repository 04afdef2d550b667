package com.lanravan.minigame.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanravan.minigame.R;
import com.lanravan.minigame.bean.IntegralRecordModel;

/**
 * 金币账单一行：事由、时间、金币变动（支出红色）
 */
public class IntegralRecordAdapter extends BaseQuickAdapter<IntegralRecordModel.ListBean, BaseViewHolder> {

    public IntegralRecordAdapter() {
        super(R.layout.item_integral_record);
    }

    @Override
    protected void convert(BaseViewHolder helper, IntegralRecordModel.ListBean item) {
        helper.setText(R.id.tvTitle, item.getRecReason());
        helper.setText(R.id.tvTime, item.getRecTime());
        helper.setText(R.id.carNumEdit, "");
        TextView score = helper.getView(R.id.tvScore);
        score.setText(item.getRecIntegral());
        score.setTextColor(mContext.getResources().getColor("K".equals(item.getRevenueType()) ? R.color.r_01 : R.color.text_color_333));
    }
}
