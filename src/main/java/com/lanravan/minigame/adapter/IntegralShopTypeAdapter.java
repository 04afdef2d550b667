/*
 * Renders a list of shop category names in which the row at choosePos is drawn white, with bold
 * yellow text. Other rows use grey c_f8, except rows directly above or below the selection and the
 * first and last rows. Those get right-top, right-bottom or right top-and-bottom shape drawables.
 * Styles depend on both choosePos and the length given to the constructor. setChooseType moves the
 * selection and rebinds every row so its neighbours are restyled too.
 */
package com.lanravan.minigame.adapter;

import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanravan.minigame.R;
import com.lanravan.minigame.bean.ShopTypeModel;

import java.util.List;

public class IntegralShopTypeAdapter extends BaseQuickAdapter<ShopTypeModel, BaseViewHolder> {

    /**
     * Overwritten by each convert call, so it only holds the most recently bound holder.
     */
    private BaseViewHolder helper;
    /**
     * Index of the selected row. It is compared with getAdapterPosition, so it counts from 0 in
     * adapter order.
     */
    private int choosePos;
    /**
     * Row count used to find the last and second-to-last rows. It is set only in the constructor
     * and does not follow later changes to the data list.
     */
    private int length = 0;

    /**
     * For example, five categories with the second one selected would be passed as choosePos 1 and
     * length 5.
     */
    public IntegralShopTypeAdapter(List<ShopTypeModel> dataList, int choosePos, int length) {
        super(R.layout.item_shop_type2, dataList);
        this.choosePos = choosePos;
        this.length = length;
    }

    /**
     * Sets background, text colour and boldness on every branch, so a recycled holder never keeps
     * a previous highlight. The outer branch picks where the selection sits: first, second, last,
     * second-to-last or elsewhere. Those positions decide whether a neighbour of the selection is
     * also a list end, and so which shape it needs.
     */
    @Override
    protected void convert(BaseViewHolder helper, ShopTypeModel item) {
        this.helper = helper;
        TextView tv_name = helper.getView(R.id.name);
        tv_name.setText(item.getCateName());

        // Selection on the top row: row 1 sits directly below it and gets the top shape, and the
        // last row gets the bottom shape.
        if (choosePos == 0) {
            if (helper.getAdapterPosition() == choosePos) {
                tv_name.setBackgroundResource(R.color.colorWhite);
                tv_name.getPaint().setFakeBoldText(true);
                tv_name.setTextColor(ContextCompat.getColor(mContext, R.color.colorwordYello2));
            } else if (helper.getAdapterPosition() == 1) {
                tv_name.setBackgroundResource(R.drawable.shop_type_right_top_shape);
                tv_name.setTextColor(ContextCompat.getColor(mContext, R.color.colorBlack_9));
                tv_name.getPaint().setFakeBoldText(false);
            } else if (helper.getAdapterPosition() == length - 1) {
                tv_name.setBackgroundResource(R.drawable.shop_type_right_bottom_shape);
                tv_name.setTextColor(ContextCompat.getColor(mContext, R.color.colorBlack_9));
                tv_name.getPaint().setFakeBoldText(false);
            } else {
                tv_name.setBackgroundResource(R.color.c_f8);
                tv_name.setTextColor(ContextCompat.getColor(mContext, R.color.colorBlack_9));
                tv_name.getPaint().setFakeBoldText(false);
            }
        } else if (choosePos == 1) {
            if (helper.getAdapterPosition() == 0) {
                tv_name.setBackgroundResource(R.drawable.shop_type_right_t_b_shape);
                tv_name.getPaint().setFakeBoldText(false);
                tv_name.setTextColor(ContextCompat.getColor(mContext, R.color.colorBlack_9));
            } else if (helper.getAdapterPosition() == choosePos + 1) {
                tv_name.setBackgroundResource(R.drawable.shop_type_right_top_shape);
                tv_name.setTextColor(ContextCompat.getColor(mContext, R.color.colorBlack_9));
                tv_name.getPaint().setFakeBoldText(false);
            } else if (helper.getAdapterPosition() == length - 1) {
                tv_name.setBackgroundResource(R.drawable.shop_type_right_bottom_shape);
                tv_name.setTextColor(ContextCompat.getColor(mContext, R.color.colorBlack_9));
                tv_name.getPaint().setFakeBoldText(false);
            } else if (helper.getAdapterPosition() == choosePos) {
                tv_name.setBackgroundResource(R.color.colorWhite);
                tv_name.getPaint().setFakeBoldText(true);
                tv_name.setTextColor(ContextCompat.getColor(mContext, R.color.colorwordYello2));
            } else {
                tv_name.setBackgroundResource(R.color.c_f8);
                tv_name.setTextColor(ContextCompat.getColor(mContext, R.color.colorBlack_9));
                tv_name.getPaint().setFakeBoldText(false);
            }
        } else if (choosePos == length - 1) {
            if (helper.getAdapterPosition() == choosePos) {
                tv_name.setBackgroundResource(R.color.colorWhite);
                tv_name.getPaint().setFakeBoldText(true);
                tv_name.setTextColor(ContextCompat.getColor(mContext, R.color.colorwordYello2));
            } else if (helper.getAdapterPosition() == length - 2) {
                tv_name.setBackgroundResource(R.drawable.shop_type_right_bottom_shape);
                tv_name.setTextColor(ContextCompat.getColor(mContext, R.color.colorBlack_9));
                tv_name.getPaint().setFakeBoldText(false);
            } else if (helper.getAdapterPosition() == 0) {
                tv_name.setBackgroundResource(R.drawable.shop_type_right_top_shape);
                tv_name.setTextColor(ContextCompat.getColor(mContext, R.color.colorBlack_9));
                tv_name.getPaint().setFakeBoldText(false);
            } else {
                tv_name.setBackgroundResource(R.color.c_f8);
                tv_name.setTextColor(ContextCompat.getColor(mContext, R.color.colorBlack_9));
                tv_name.getPaint().setFakeBoldText(false);
            }
        } else if (choosePos == length - 2) {
            if (helper.getAdapterPosition() == 0) {
                tv_name.setBackgroundResource(R.drawable.shop_type_right_top_shape);
                tv_name.setTextColor(ContextCompat.getColor(mContext, R.color.colorBlack_9));
                tv_name.getPaint().setFakeBoldText(false);
            } else if (helper.getAdapterPosition() == choosePos) {
                tv_name.setBackgroundResource(R.color.colorWhite);
                tv_name.getPaint().setFakeBoldText(true);
                tv_name.setTextColor(ContextCompat.getColor(mContext, R.color.colorwordYello2));
            } else if (helper.getAdapterPosition() == length - 1) {
                tv_name.setBackgroundResource(R.drawable.shop_type_right_t_b_shape);
                tv_name.getPaint().setFakeBoldText(false);
                tv_name.setTextColor(ContextCompat.getColor(mContext, R.color.colorBlack_9));
            } else if (helper.getAdapterPosition() == choosePos - 1) {
                tv_name.setBackgroundResource(R.drawable.shop_type_right_bottom_shape);
                tv_name.setTextColor(ContextCompat.getColor(mContext, R.color.colorBlack_9));
                tv_name.getPaint().setFakeBoldText(false);
            } else {
                tv_name.setBackgroundResource(R.color.c_f8);
                tv_name.setTextColor(ContextCompat.getColor(mContext, R.color.colorBlack_9));
                tv_name.getPaint().setFakeBoldText(false);
            }
        } else {
            if (helper.getAdapterPosition() == 0) {
                tv_name.setBackgroundResource(R.drawable.shop_type_right_top_shape);
                tv_name.setTextColor(ContextCompat.getColor(mContext, R.color.colorBlack_9));
                tv_name.getPaint().setFakeBoldText(false);
            } else if (helper.getAdapterPosition() == choosePos - 1) {
                tv_name.setBackgroundResource(R.drawable.shop_type_right_bottom_shape);
                tv_name.setTextColor(ContextCompat.getColor(mContext, R.color.colorBlack_9));
                tv_name.getPaint().setFakeBoldText(false);
            } else if (helper.getAdapterPosition() == choosePos + 1) {
                tv_name.setBackgroundResource(R.drawable.shop_type_right_top_shape);
                tv_name.setTextColor(ContextCompat.getColor(mContext, R.color.colorBlack_9));
                tv_name.getPaint().setFakeBoldText(false);
            } else if (helper.getAdapterPosition() == choosePos) {
                tv_name.setBackgroundResource(R.color.colorWhite);
                tv_name.getPaint().setFakeBoldText(true);
                tv_name.setTextColor(ContextCompat.getColor(mContext, R.color.colorwordYello2));
            } else if (helper.getAdapterPosition() == length - 1) {
                tv_name.setBackgroundResource(R.drawable.shop_type_right_bottom_shape);
                tv_name.setTextColor(ContextCompat.getColor(mContext, R.color.colorBlack_9));
                tv_name.getPaint().setFakeBoldText(false);
            } else {
                tv_name.setBackgroundResource(R.color.c_f8);
                tv_name.setTextColor(ContextCompat.getColor(mContext, R.color.colorBlack_9));
                tv_name.getPaint().setFakeBoldText(false);
            }
        }
    }

    /**
     * Rebinds every row rather than one item, because the old and new selection and the rows
     * around both change style.
     */
    public void setChooseType(int pos) {
        choosePos = pos;
        notifyDataSetChanged();
    }

    public int getChoosePos() {
        return choosePos;
    }
}
