/*
 * Shows score-shop goods with BaseQuickAdapter. Each row holds an image loaded by Glide, the goods
 * name, the price in red and a count of exchanges. A tap on the whole row reports its current
 * adapter position to the listener set through setOnItemClickListener. The second listener type
 * carries an exchange flag and the item.
 */
package com.lanravan.minigame.adapter;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanravan.minigame.R;
import com.lanravan.minigame.bean.ScoreShopModel;
import com.lanravan.minigame.utils.CustomClickListener;
import com.lanravan.minigame.utils.StringUtils;

public class SearshShopListAdapter extends BaseQuickAdapter<ScoreShopModel, BaseViewHolder> {
    public SearshShopListAdapter() {
        super(R.layout.adapter_list_shop_item);
    }


    @Override
    protected void convert(BaseViewHolder helper, ScoreShopModel item) {
        ImageView img = helper.getView(R.id.img);
        Glide.with(mContext).load(item.getOriginalImg())
                .into(img);
        TextView name = helper.getView(R.id.name);
        name.setText(item.getGoodsName());
        TextView price = helper.getView(R.id.tv_price);
        TextView item_count = helper.getView(R.id.tv_people);
        // The price is turned into a string first so the blank check works on its text. A blank
        // price shows 0; for example, a price of " " shows "0".
        if (StringUtils.isTrimEmpty("" + item.getPtbPrice())) {
            price.setText("" + 0);
        } else {
            price.setText(item.getPtbPrice());
        }

        // A blank purchase count shows 0 before the fixed suffix, so the text never consists of
        // the suffix alone.
        if (StringUtils.isTrimEmpty(item.getNumberPurchased())) {
            item_count.setText("" + 0 + "人已兑换");
        } else {
            item_count.setText(item.getNumberPurchased() + "人已兑换");
        }
        price.setTextColor(Color.parseColor("#FF0202"));
        helper.itemView.setOnClickListener(new CustomClickListener() {
            @Override
            protected void onSingleClick() {
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick(helper.getAdapterPosition());
            }
        });
    }

    private OnItemClickListener onItemClickListener;
    private OnItemClickListener2 onItemClickListener2;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    public void setOnItemClickListener2(OnItemClickListener2 onItemClickListener2) {
        this.onItemClickListener2 = onItemClickListener2;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnItemClickListener2 {
        void onItemClick(boolean isExchange, ScoreShopModel item);
    }
}
