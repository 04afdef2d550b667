/*
 * Binds integral-shop goods into item_integral_shop2 rows. Each row gets a rounded Glide image,
 * the name, and a price using the mini-game price unless it is empty or "0", then the ptb price.
 * It also shows the exchanged count and forwards a row tap to an optional listener that is read at
 * click time. The icon view is hidden on every bind, and there are no ad rows or buy button here.
 */
package com.lanravan.minigame.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanravan.minigame.R;
import com.lanravan.minigame.bean.IntegralGoodsModel;
import com.lanravan.minigame.utils.CustomClickListener;
import com.lanravan.minigame.utils.GlideRoundTransform;
import com.lanravan.minigame.utils.StringUtils;

public class IntegralShopListHAdapter extends BaseQuickAdapter<IntegralGoodsModel, BaseViewHolder> {

    private OnItemClickListener onItemClickListener;

    public IntegralShopListHAdapter() {
        super(R.layout.item_integral_shop2);
    }

    @Override
    protected void convert(BaseViewHolder helper, IntegralGoodsModel item) {
        ImageView imgView = helper.getView(R.id.img);
        TextView icon = helper.getView(R.id.icon);
        TextView nameView = helper.getView(R.id.name);
        TextView priceView = helper.getView(R.id.tv_price);
        TextView peopleView = helper.getView(R.id.tv_people);

        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.shop_icon_bg)
                .error(R.mipmap.shop_icon_bg).transform(new GlideRoundTransform(mContext, 10));

        Glide.with(mContext)
                .load(item.getOriginalImg())
                .apply(options)
                .into(imgView);
        // Hidden on every bind, so this adapter never shows the layout's icon view.
        icon.setVisibility(View.GONE);
        nameView.setText(item.getGoodsName());
        // Null, empty or exactly "0" falls back to the ptb price. For example, "0" with ptbPrice
        // "50" shows 50.
        if (TextUtils.isEmpty(item.getMiniGamePrice()) || item.getMiniGamePrice().equals("0")) {
            priceView.setText(item.getPtbPrice());
        } else {
            priceView.setText(item.getMiniGamePrice());
        }
        if (StringUtils.isTrimEmpty(item.getNumberPurchased())) {
            peopleView.setText("0人已兑换");
        } else {
            peopleView.setText(item.getNumberPurchased() + "人已兑换");
        }
        // A new listener is set on each bind, so a recycled holder always reports the item it
        // currently shows.
        helper.itemView.setOnClickListener(new CustomClickListener() {
            @Override
            protected void onSingleClick() {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(item);
                }
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(IntegralGoodsModel model);
    }

    /**
     * Can be set before or after binding, because the click handler reads the field when tapped.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }
}
