package com.lanravan.minigame.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanravan.minigame.R;
import com.lanravan.minigame.bean.IntegralGoodsModel;

import java.util.ArrayList;

/**
 * 商品参数：名称与取值
 */
public class GoodParamAdapter extends BaseQuickAdapter<IntegralGoodsModel.cIntegralMallAttrs, BaseViewHolder> {

    public GoodParamAdapter(ArrayList<IntegralGoodsModel.cIntegralMallAttrs> data) {
        super(R.layout.item_good_param, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, IntegralGoodsModel.cIntegralMallAttrs item) {
        helper.setText(R.id.nameEdit, item.getAttributeName());
        helper.setText(R.id.valueEdit, item.getAttributeValue());
    }
}
