package com.lanravan.minigame.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanravan.minigame.R;
import com.lanravan.minigame.bean.ExchangeRecordData;
import com.lanravan.minigame.utils.GlideRoundTransform;
import com.lanravan.minigame.utils.ImageLoaderUtils;

/**
 * 兑换订单一行：状态、商品、合计；待收货可确认收货，失败待退可退金币
 */
public class GoodsExchangeRecordAdapter extends BaseQuickAdapter<ExchangeRecordData.ListBean, BaseViewHolder> {
    public interface OverListener {
        void sure(String id);

        void faile(String id);
    }

    private final OverListener listener;

    public GoodsExchangeRecordAdapter(OverListener listener) {
        super(R.layout.item_exchange_record);
        this.listener = listener;
    }

    public static String statusText(int status) {
        switch (status) {
            case 2:
            case 3:
                return "等待发货";
            case 4:
                return "等待收货";
            case 5:
                return "已完成";
            case 6:
            case 7:
                return "兑换失败";
            case 8:
                return "已退金币";
            case 9:
            case 10:
                return "已核销";
            default:
                return "";
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, final ExchangeRecordData.ListBean item) {
        helper.setText(R.id.orderEdit, "订单编号：" + item.getOrderId());
        helper.setText(R.id.statusEdit, statusText(item.getStatus()));
        helper.setText(R.id.nameEdit, item.getProductName());
        helper.setText(R.id.numEdit, "*" + item.getNum());
        helper.setText(R.id.priceEdit, "合计：" + item.getSumPrice() + " 金币");
        ImageView img = helper.getView(R.id.img);
        if (ImageLoaderUtils.assertValidRequest(mContext)) {
            Glide.with(mContext).load(item.getOriginalImg()).apply(new RequestOptions().placeholder(R.mipmap.shop_icon_bg)
                    .error(R.mipmap.shop_icon_bg).transform(new GlideRoundTransform(mContext, 5))).into(img);
        }
        TextView btn = helper.getView(R.id.sureBtn);
        if (item.getStatus() == 4) {
            btn.setVisibility(View.VISIBLE);
            btn.setText("确认收货");
            btn.setOnClickListener(v -> listener.sure(item.getId()));
        } else if (item.getStatus() == 6 || item.getStatus() == 7) {
            btn.setVisibility(View.VISIBLE);
            btn.setText("退金币");
            btn.setOnClickListener(v -> listener.faile(item.getOrderId()));
        } else {
            btn.setVisibility(View.GONE);
            btn.setOnClickListener(null);
        }
    }
}
