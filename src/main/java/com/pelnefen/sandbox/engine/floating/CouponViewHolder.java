/*
 * Shows one AdFreeCoupon as a list row: its count as "x<n>", an icon chosen by duration, and a use
 * button that carries the coupon as its tag, so a click listener can tell which coupon was
 * clicked. Layout, view ids and drawables are resolved by name through ResUtils.
 */
package com.pelnefen.sandbox.engine.floating;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnefen.sandbox.tools.ResUtils;

import java.util.HashMap;
import java.util.Map;

public class CouponViewHolder extends BaseViewHolder2<AdFreeCoupon> {
    private TextView countText;
    private ImageView iconView;
    private Button useButton;
    /**
     * Static and shared by all holders, it is filled once by the first constructor; keys are
     * coupon durations.
     */
    private static Map<Integer, Integer> iconByDuration = new HashMap<>();

    public CouponViewHolder(View itemView) {
        super(itemView);
        countText = itemView.findViewById(ResUtils.getResId("R.id.count"));
        iconView = itemView.findViewById(ResUtils.getResId("R.id.icon"));
        useButton = itemView.findViewById(ResUtils.getResId("R.id.use"));
        // Only the first holder fills the map; later ones reuse it.
        if (iconByDuration.isEmpty()) {
            iconByDuration.put(5, ResUtils.getResId("R.drawable.lsb_ad_free_coupon_5"));
            iconByDuration.put(15, ResUtils.getResId("R.drawable.lsb_ad_free_coupon_15"));
            iconByDuration.put(30, ResUtils.getResId("R.drawable.lsb_ad_free_coupon_30"));
            iconByDuration.put(60, ResUtils.getResId("R.drawable.lsb_ad_free_coupon_60"));
            iconByDuration.put(120, ResUtils.getResId("R.drawable.lsb_ad_free_coupon_120"));
            iconByDuration.put(240, ResUtils.getResId("R.drawable.lsb_ad_free_coupon_240"));
            iconByDuration.put(360, ResUtils.getResId("R.drawable.lsb_ad_free_coupon_360"));
            iconByDuration.put(720, ResUtils.getResId("R.drawable.lsb_ad_free_coupon_720"));
        }
    }

    public static CouponViewHolder create(Context context, ViewGroup root) {
        View view = LayoutInflater.from(context).inflate(ResUtils.getResId("R.layout.lsb_list_item_coupon"), root, false);
        return new CouponViewHolder(view);
    }

    @Override
    public void bindModel(AdFreeCoupon model, int position) {
        // The tag lets the click listener get this row's coupon back from the button.
        useButton.setTag(model);
        countText.setText(String.format("x%d", model.getCount()));
        Integer icon = iconByDuration.get(model.getDuration());
        // A duration without its own icon falls back to the 5 icon, e.g. a 45-minute coupon.
        if (icon == null) {
            icon = ResUtils.getResId("R.drawable.lsb_ad_free_coupon_5");
        }
        iconView.setImageResource(icon);
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        // Only the use button reacts, not the whole row as in the base class.
        useButton.setOnClickListener(listener);
    }
}
