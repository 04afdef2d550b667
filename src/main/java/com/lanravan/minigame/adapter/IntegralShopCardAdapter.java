package com.lanravan.minigame.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanravan.minigame.R;
import com.lanravan.minigame.bean.IntegralGoodsModel;
import com.lanravan.minigame.utils.GlideRoundTransform;
import com.lanravan.minigame.utils.ImageLoaderUtils;

import java.util.List;

/**
 * 收藏的商品一行：图、名称、价格、已兑换人数
 */
public class IntegralShopCardAdapter extends BaseQuickAdapter<IntegralGoodsModel, BaseViewHolder> {
    public IntegralShopCardAdapter(List<IntegralGoodsModel> data, String type) {
        super(R.layout.adapter_list_shop_item, data);
    }

    public void setDatas(List<IntegralGoodsModel> data) {
        setNewData(data);
    }

    @Override
    protected void convert(BaseViewHolder helper, IntegralGoodsModel item) {
        helper.setText(R.id.name, item.getGoodsName());
        String price = item.getMiniGamePrice() != null && !item.getMiniGamePrice().isEmpty() ? item.getMiniGamePrice() : item.getPtbPrice();
        helper.setText(R.id.tv_price, price + " 金币");
        helper.setText(R.id.tv_people, item.getNumberPurchased() + "人已兑换");
        ImageView img = helper.getView(R.id.img);
        if (ImageLoaderUtils.assertValidRequest(mContext)) {
            Glide.with(mContext).load(item.getOriginalImg()).apply(new RequestOptions().placeholder(R.mipmap.shop_icon_bg)
                    .error(R.mipmap.shop_icon_bg).transform(new GlideRoundTransform(mContext, 10))).into(img);
        }
    }
}
