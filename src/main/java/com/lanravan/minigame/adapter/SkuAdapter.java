/*
 * Shows selectable SKU options with BaseQuickAdapter, using the layout id passed to the
 * constructor, which must contain a TextView with id tag. Each option's label is built from a JSON
 * array held in its attribute value, and the selected flag picks the background and text colour.
 */
package com.lanravan.minigame.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanravan.minigame.R;
import com.lanravan.minigame.bean.SkuEntity;
import com.lanravan.minigame.bean.SkuItemEntity;
import com.lanravan.minigame.utils.JsonUtilComm;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SkuAdapter extends BaseQuickAdapter<SkuEntity, BaseViewHolder> {
    public SkuAdapter(int layout) {
        super(layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, SkuEntity item) {
        TextView skuSpec = helper.getView(R.id.tag);
        List<SkuItemEntity> list = new ArrayList<>();
        // Each array element is read as a JSON string and turned into a SkuItemEntity. If a
        // JSONException is thrown, the items read before the error are still shown.
        try {
            JSONArray jsonArray = new JSONArray(item.getAttributeValue());
            List<String> stringList = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {
                String jb = jsonArray.getString(i);
                SkuItemEntity hlb = JsonUtilComm.jsonToBean(jb, SkuItemEntity.class);//json转换成对象
                list.add(hlb);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String spec ="";
        // Values are joined with a space after each one. Example: two items valued Red and XL give
        // "Red XL " with a trailing space, and an empty array gives an empty label.
        for (int i = 0; i < list.size(); i++) {
            spec += list.get(i).getAttributeValue()+" ";
        }
        skuSpec.setText(spec);
        // Both branches set the background and colour so that recycled rows drop their previous
        // state.
        if (item.isSelected()) {
            skuSpec.setBackground(mContext.getResources().getDrawable(R.drawable.corner_18_main_shape));
            skuSpec.setTextColor(mContext.getResources().getColor(R.color.colorwordYello));
        } else {
            skuSpec.setBackground(mContext.getResources().getDrawable(R.drawable.corner_18_shape));
            skuSpec.setTextColor(mContext.getResources().getColor(R.color.text_color_333));
        }
    }
}
