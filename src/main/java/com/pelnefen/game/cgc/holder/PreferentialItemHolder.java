/*
 * Shows one preferential recharge offer as a banner image and a buy button. The constructor finds
 * the views, sizes the image from the screen width and attaches the click handler once. bindItem
 * then runs for each row, storing the item, loading its image and setting the button's enabled
 * state and price label. The handler reads the listener and item fields only when clicked, so
 * setListener and later binds take effect without rewiring the button.
 */
package com.pelnefen.game.cgc.holder;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.pelnefen.game.cgc.LetoCGC;
import com.pelnefen.game.cgc.bean.RechargeItem;
import com.galrenex.leto.game.base.utils.DensityUtil;
import com.galrenex.leto.game.base.utils.GlideUtil;
import com.galrenex.leto.game.base.utils.MResource;

public class PreferentialItemHolder extends CommonViewHolder {

    private RechargeClickListener listener;
    private ImageView image;
    private Button buyButton;
    private RechargeItem item;

    @Override
    public void onBind(Object item, int position) {
        // The adapter must pass RechargeItem objects; anything else throws ClassCastException.
        bindItem((RechargeItem) item, position);
    }

    public static PreferentialItemHolder create(Context context) {
        View itemView = View.inflate(context, MResource.getIdByName(context, "R.layout.leto_cgc_recharge_item_preferential"), null);
        return new PreferentialItemHolder(itemView);
    }

    public PreferentialItemHolder(@NonNull View itemView) {
        super(itemView);
        Context context = itemView.getContext();
        image = itemView.findViewById(MResource.getIdByName(context, "R.id.leto_img"));
        buyButton = itemView.findViewById(MResource.getIdByName(context, "R.id.leto_buy"));
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onRecharge(item);
                }
            }
        });

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int w = dm.widthPixels;
        // Height follows a 121:330 ratio of the full screen width, truncated by integer division:
        // 1080 px wide gives 1080 * 121 / 330 = 396 px.
        int h = w * 121 / 330;
        image.setLayoutParams(new FrameLayout.LayoutParams(
                w - DensityUtil.dip2px(context, 30), h));
    }

    public void setListener(RechargeClickListener listener) {
        this.listener = listener;
    }

    public void bindItem(RechargeItem item, int position){

        this.item = item;

        Context context = itemView.getContext();
        GlideUtil.load(context, item.getImgUrl(), image,
                MResource.getIdByName(context, "R.drawable.leto_cgc_preferential_item_bg"));

        // Only state 1 enables buying; other states keep the label but disable the button.
        buyButton.setEnabled(item.getState() == 1);
        // When LetoCGC.isYikeApp() is true the label shows coins, otherwise a currency amount.
        if (LetoCGC.isYikeApp()){
            // From 10000 coins the label counts in ten-thousands: 30000 gives "3" and 15000 gives
            // "1.5", each followed by the ten-thousands and coin strings; 9999 stays "9999" plus
            // the coin string.
            if (item.getCoin() >= 10000) {
                if (item.getCoin() % 10000 == 0) {
                    buyButton.setText(String.format("%d%s%s",
                            item.getCoin() / 10000,
                            context.getString(MResource.getIdByName(context, "R.string.leto_cgc_ten_thousands")),
                            context.getString(MResource.getIdByName(context, "R.string.leto_cgc_coin"))));
                } else {
                    buyButton.setText(String.format("%.1f%s%s",
                            item.getCoin() / 10000.0D,
                            context.getString(MResource.getIdByName(context, "R.string.leto_cgc_ten_thousands")),
                            context.getString(MResource.getIdByName(context, "R.string.leto_cgc_coin"))));
                }
            } else {
                buyButton.setText(String.format("%d%s",
                        item.getCoin(),
                        context.getString(MResource.getIdByName(context, "R.string.leto_cgc_coin"))));
            }
        } else {
            // The amount is divided by 100: 600 shows the symbol then "6", and 650 shows "6.5";
            // %.1f rounds further digits and uses the default locale's decimal separator.
            if (item.getAmount() % 100 == 0){
                buyButton.setText(String.format("%s%d",
                        context.getString(MResource.getIdByName(context, "R.string.leto_cgc_dollar_symbol")),
                        item.getAmount() / 100));
            } else {
                buyButton.setText(String.format("%s%.1f",
                        context.getString(MResource.getIdByName(context, "R.string.leto_cgc_dollar_symbol")),
                        item.getAmount() / 100.0D));
            }
        }
    }
}
