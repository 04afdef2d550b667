/*
 * Binds shop category entries into item_shop_type rows showing the category name and a
 * circle-cropped icon loaded by Glide. The entry named 全部 uses one of two placeholder icons,
 * chosen by the type given at construction. Every other category uses the shop_type_bg
 * placeholder.
 */
package com.lanravan.minigame.adapter;

import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanravan.minigame.R;
import com.lanravan.minigame.bean.ShopTypeModel;

import java.util.List;

public class IntegtalShopTypeAdapter extends BaseQuickAdapter<ShopTypeModel, BaseViewHolder> {

    /**
     * Overwritten by each convert call, so it only holds the most recently bound holder.
     */
    private BaseViewHolder helper;

    /**
     * Picks the placeholder for the 全部 entry, where 1 and 2 each have their own icon. With any
     * other value, no image load starts for that row, so its image view keeps whatever it showed
     * before.
     */
    private int type = 1;

    public IntegtalShopTypeAdapter(List<ShopTypeModel> dataList, int type) {
        super(R.layout.item_shop_type, dataList);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopTypeModel item) {
        this.helper = helper;
        ImageView img = helper.getView(R.id.img);
        TextView tv_name = helper.getView(R.id.name);
        tv_name.setText(item.getCateName());
        // Only an exact match on 全部 takes the special placeholder. The remote icon is still loaded
        // for that row, and the placeholder shows while it loads or when loading fails.
        if (item.getCateName().equals("全部")) {
            if (type == 1) {
                RequestOptions options = new RequestOptions()
                        .circleCrop()
                        .placeholder(R.mipmap.icon_shop_type)
                        .error(R.mipmap.icon_shop_type);
                Glide.with(mContext)
                        .load(item.getCateIcon())
                        .apply(options)
                        .into(img);
            }
            if (type == 2) {
                RequestOptions options = new RequestOptions()
                        .circleCrop()
                        .placeholder(R.mipmap.icon_shop_type2)
                        .error(R.mipmap.icon_shop_type2);
                Glide.with(mContext)
                        .load(item.getCateIcon())
                        .apply(options)
                        .into(img);
            }
        } else {
            RequestOptions options = new RequestOptions()
                    .circleCrop()
                    .placeholder(R.mipmap.shop_type_bg)
                    .error(R.mipmap.shop_type_bg);
            Glide.with(mContext)
                    .load(item.getCateIcon())
                    .apply(options)
                    .into(img);
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {

    }
}
