/*
 * Renders points records in a BaseQuickAdapter list, using item_integral_record as the row layout.
 * convert styles the score by revenue type. K shows the value as given in colour r_01. Z adds a
 * plus sign and uses colour c5. Both fill the title with the reason and game name and set the
 * quest number. The time is set for every row.
 */
package com.lanravan.minigame.adapter;

import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanravan.minigame.R;
import com.lanravan.minigame.bean.WithdrawBillBean;

import java.util.List;

public class WithdrawRecordAdapter extends BaseQuickAdapter<WithdrawBillBean, BaseViewHolder> {
    public WithdrawRecordAdapter() {
        super(R.layout.item_integral_record);
    }

    @Override
    protected void convert(BaseViewHolder helper, WithdrawBillBean item) {
        TextView tvScore = (TextView) helper.getView(R.id.tvScore);
        TextView carNumEdit = (TextView) helper.getView(R.id.carNumEdit);

        // Other revenue types match no case, so score, title and quest number keep whatever a
        // recycled row last showed; only the time is refreshed.
        switch (item.getRevenueType()) {
            case "K":
                tvScore.setText(item.getRecIntegral());
                tvScore.setTextColor(ContextCompat.getColor(mContext, R.color.r_01));
                helper.setText(R.id.tvTitle, item.getRecReason()+" "+item.getGameName());
                carNumEdit.setText(item.getQuestNum());

                break;
            case "Z":
                tvScore.setText("+" + item.getRecIntegral());
                tvScore.setTextColor(ContextCompat.getColor(mContext, R.color.c5));
                helper.setText(R.id.tvTitle, item.getRecReason()+" "+item.getGameName());
                carNumEdit.setText(item.getQuestNum());

                break;
        }

        helper.setText(R.id.tvTime, item.getRecTime());

    }

    /**
     * Forwards to the library's setNewData, which replaces all rows.
     */
    public void setNewData(List<WithdrawBillBean> data, int totalPage) {
        setNewData(data);
    }

    /**
     * Forwards to the library's addData, which appends after the existing rows.
     */
    public void addData(List<WithdrawBillBean> data, int totalPage) {
        addData(data);
    }
}
