/*
 * Renders a shipment tracking timeline with BaseQuickAdapter, one row per tracking step from the
 * list given to the constructor. For each row, convert fills in the description and time, colours
 * the two connector lines and picks a status icon. The first adapter position is drawn differently
 * from the rest.
 */
package com.lanravan.minigame.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanravan.minigame.R;
import com.lanravan.minigame.bean.LogisticsBean;

import java.util.List;

public class LogisticsAdapter extends BaseQuickAdapter<LogisticsBean.DataBean, BaseViewHolder> {
    /**
     * Reassigned in every convert call, so it holds only the holder bound last.
     */
    private BaseViewHolder helper;

    public LogisticsAdapter(List<LogisticsBean.DataBean> list) {
        super(R.layout.item_logistics, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, LogisticsBean.DataBean yourBean) {
        this.helper = helper;
        ImageView imageView = (ImageView) helper.getView(R.id.icon);
        TextView dexEdit = (TextView) helper.getView(R.id.dexEdit);
        TextView timeEdit = (TextView) helper.getView(R.id.timeEdit);
        View line1 = helper.getView(R.id.line1);
        View line2 = helper.getView(R.id.line2);

        dexEdit.setText(yourBean.getContext());
        timeEdit.setText(yourBean.getTime());
        // The position is read from the holder, so row 0 is whichever entry sits first in the
        // list.
        int position = helper.getAdapterPosition();
        // On the first row line1 is hidden, leaving only line2 to start the timeline, and both
        // lines get the highlight colour #F7550E. Later rows show both lines in grey #999999. Both
        // visibilities are set in each branch because views are recycled between positions.
        if (position == 0) {
            line1.setVisibility(View.INVISIBLE);
            line2.setVisibility(View.VISIBLE);
            line1.setBackgroundColor(Color.parseColor("#F7550E"));
            line2.setBackgroundColor(Color.parseColor("#F7550E"));
        } else {
            line1.setBackgroundColor(Color.parseColor("#999999"));
            line2.setBackgroundColor(Color.parseColor("#999999"));
            line1.setVisibility(View.VISIBLE);
            line2.setVisibility(View.VISIBLE);
        }
        // Each of the four status strings maps to one icon for the first row and another for later
        // rows. The last two statuses share icon_logisticw6 for later rows. Any other status sets
        // no image, so the view keeps what it had.
        if (yourBean.getStatus().equals("揽收")) {
            if (position == 0) {
                imageView.setImageResource(R.mipmap.icon_logisticw1);
            } else {
                imageView.setImageResource(R.mipmap.icon_logisticw2);
            }
        } else if (yourBean.getStatus().equals("在途")) {
            if (position == 0) {
                imageView.setImageResource(R.mipmap.icon_logisticw3);
            } else {
                imageView.setImageResource(R.mipmap.icon_logisticw4);
            }

        } else if (yourBean.getStatus().equals("派件")) {
            if (position == 0) {
                imageView.setImageResource(R.mipmap.icon_logisticw5);
            } else {
                imageView.setImageResource(R.mipmap.icon_logisticw6);
            }

        } else if (yourBean.getStatus().equals("签收")) {
            if (position == 0) {
                imageView.setImageResource(R.mipmap.icon_logisticw7);
            } else {
                imageView.setImageResource(R.mipmap.icon_logisticw6);
            }
        }

    }
}
