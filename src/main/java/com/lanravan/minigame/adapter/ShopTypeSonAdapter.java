/*
 * Draws the shop's sub-category tabs with BaseQuickAdapter and marks one selected position.
 * choosePos starts from the constructor and is changed through setChooseType, which redraws every
 * row so that both the old and the new selection update; getChoosePos reads it back. Each row
 * loads its category icon with Glide as a circle.
 */
package com.lanravan.minigame.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanravan.minigame.R;
import com.lanravan.minigame.bean.ShopSonTypeModel;
import com.lanravan.minigame.utils.ImageLoaderUtils;

import java.util.List;

public class ShopTypeSonAdapter extends BaseQuickAdapter<ShopSonTypeModel, BaseViewHolder> {
    private BaseViewHolder helper;
    /**
     * Adapter position of the highlighted row, compared with each holder's position in convert.
     */
    private int choosePos;

    public ShopTypeSonAdapter(List<ShopSonTypeModel> list, int choosePos) {
        super(R.layout.item_shop_son_type_adapter, list);
        this.choosePos = choosePos;
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopSonTypeModel yourBean) {
        this.helper = helper;
        ImageView imageView = (ImageView) helper.getView(R.id.img);
        TextView nameEdit = (TextView) helper.getView(R.id.nameEdit);
        TextView bottIcv = (TextView) helper.getView(R.id.bottIcv);
        nameEdit.setText(yourBean.getCateName());
        // The selected row gets the yellow colour, fake bold text and the bottom marker. Every
        // other row resets all three, which recycled views need. Example: after setChooseType(2),
        // only position 2 shows the marker.
        if (choosePos == helper.getAdapterPosition()) {
            nameEdit.setTextColor(ContextCompat.getColor(mContext, R.color.colorwordYello2));
            nameEdit.getPaint().setFakeBoldText(true);
            bottIcv.setVisibility(View.VISIBLE);
        } else {
            nameEdit.setTextColor(ContextCompat.getColor(mContext, R.color.colorBlack_3));
            nameEdit.getPaint().setFakeBoldText(false);
            bottIcv.setVisibility(View.GONE);
        }
        // The category whose name equals this literal uses icon_shop_type as its placeholder and
        // error image; every other category uses shop_type_bg. Glide is started only when
        // ImageLoaderUtils.assertValidRequest returns true for the context.
        if (yourBean.getCateName().equals("全部")) {
            RequestOptions options = new RequestOptions()
                    .circleCrop()
                    .placeholder(R.mipmap.icon_shop_type)
                    .error(R.mipmap.icon_shop_type);
            if (ImageLoaderUtils.assertValidRequest(mContext)) {
                Glide.with(mContext).load(yourBean.getCateIcon()).apply(options)
                        .into(imageView);
            }
        } else {
            RequestOptions options = new RequestOptions()
                    .circleCrop()
                    .placeholder(R.mipmap.shop_type_bg)
                    .error(R.mipmap.shop_type_bg);
            if (ImageLoaderUtils.assertValidRequest(mContext)) {
                Glide.with(mContext).load(yourBean.getCateIcon()).apply(options)
                        .into(imageView);
            }
        }

    }

    /**
     * notifyDataSetChanged rebinds all rows, since both the previously selected row and the new
     * one must change.
     */
    public void setChooseType(int pos) {
        choosePos = pos;
        notifyDataSetChanged();
    }

    public int getChoosePos() {
        return choosePos;
    }
}
