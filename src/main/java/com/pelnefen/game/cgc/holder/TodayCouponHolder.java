/*
 * Shows one slot of today's coupons: a null item draws an empty slot, a non-null one draws the
 * filled slot with its coupon count.
 */
package com.pelnefen.game.cgc.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnefen.game.cgc.bean.YikeTodayCoupon;
import com.galrenex.leto.game.base.utils.MResource;

public class TodayCouponHolder extends CommonViewHolder<YikeTodayCoupon> {

    private ImageView _emptySlotView;
    private ImageView _slotView;
    private TextView _couponText;

    public static TodayCouponHolder create(Context ctx) {
        View itemView = View.inflate(ctx, MResource.getIdByName(ctx, "R.layout.leto_cgc_today_coupon"), null);
        return new TodayCouponHolder(itemView);
    }

    public TodayCouponHolder(View itemView) {
        super(itemView);
        Context ctx = itemView.getContext();
        _emptySlotView = itemView.findViewById(MResource.getIdByName(ctx, "R.id.leto_empty_slot"));
        _slotView = itemView.findViewById(MResource.getIdByName(ctx, "R.id.leto_slot"));
        _couponText = itemView.findViewById(MResource.getIdByName(ctx, "R.id.leto_coupon"));
    }

    @Override
    public void onBind(YikeTodayCoupon data, int position) {
        // Visibility of all three views is reset on every bind and uses GONE, so hidden views take
        // no space and a recycled holder never mixes empty and filled states.
        _emptySlotView.setVisibility(data == null ? View.VISIBLE : View.GONE);
        _slotView.setVisibility(data == null ? View.GONE : View.VISIBLE);
        _couponText.setVisibility(data == null ? View.GONE : View.VISIBLE);
        // The count text changes only for a non-null item; when the item is null the text view is
        // hidden, so its old value is never seen.
        if (data != null) {
            _couponText.setText(String.valueOf(data.getCouponSize()));
        }
    }
}
