/*
 * Renders one recharge offer: icon, coin amount, bonus coins and a buy button labelled with either
 * a coin price or a money price. The constructor wires the button once; a click reports the item
 * last passed to bind through the listener set by setListener. Before the first bind, a click
 * hands the listener a null item.
 */
package com.pelnefen.game.cgc.holder;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnefen.game.cgc.LetoCGC;
import com.pelnefen.game.cgc.bean.RechargeItem;
import com.galrenex.leto.game.base.utils.GlideUtil;
import com.galrenex.leto.game.base.utils.MResource;

public class RechargeViewHolder extends CommonViewHolder<RechargeItem> {

    public static RechargeViewHolder create(Context ctx) {
        View itemView = View.inflate(ctx, MResource.getIdByName(ctx, "R.layout.leto_cgc_recharge_item"), null);
        return new RechargeViewHolder(itemView);
    }

    private ImageView iconView;
    private TextView coinView;
    private TextView extraCoinView;
    private Button buyButton;
    /**
     * Set from outside through setListener; null means clicks are ignored.
     */
    private RechargeClickListener listener;
    /**
     * The item from the latest bind; the click handler reads it at click time.
     */
    private RechargeItem item;

    public RechargeViewHolder(View itemView) {
        super(itemView);
        Context ctx = itemView.getContext();
        iconView = itemView.findViewById(MResource.getIdByName(ctx, "R.id.leto_icon"));
        coinView = itemView.findViewById(MResource.getIdByName(ctx, "R.id.leto_coin_one"));
        extraCoinView = itemView.findViewById(MResource.getIdByName(ctx, "R.id.leto_extra_coin_one"));
        buyButton = itemView.findViewById(MResource.getIdByName(ctx, "R.id.leto_buy"));
        // The handler reads listener and item when the click happens, so rebinding or swapping the
        // listener needs no new click handler.
        buyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onRecharge(item);
                }
            }

        });
    }

    public void setListener(RechargeClickListener listener) {
        this.listener = listener;
    }

    public void bind(RechargeItem item, int position) {
        this.item = item;
        Context ctx = itemView.getContext();
        GlideUtil.load(ctx, item.getImgUrl(), iconView, MResource.getIdByName(ctx, "R.drawable.leto_cgc_chest"));
        // Counts of 10000 and up are shown in units of ten thousand with one decimal, e.g. 25000
        // becomes "2.5" plus the ten-thousands and gold-leaf strings; smaller counts print whole,
        // e.g. "800".
        if (item.getGameCoinOne() >= 10000) {
            coinView.setText(String.format("%.1f%s%s",
                    item.getGameCoinOne() / 10000.0,
                    ctx.getString(MResource.getIdByName(ctx, "R.string.leto_cgc_ten_thousands")),
                    ctx.getString(MResource.getIdByName(ctx, "R.string.leto_cgc_gold_leaf")))
            );
        } else {
            coinView.setText(String.format("%d%s",
                    item.getGameCoinOne(),
                    ctx.getString(MResource.getIdByName(ctx, "R.string.leto_cgc_gold_leaf")))
            );
        }
        // The bonus uses the same scaling with a leading plus sign; a bonus of zero or less clears
        // the text so a recycled holder shows no stale bonus.
        if (item.getAdditionaGameCoinOne() >= 10000) {
            extraCoinView.setText(String.format("+%.1f%s%s",
                    item.getAdditionaGameCoinOne() / 10000.0,
                    ctx.getString(MResource.getIdByName(ctx, "R.string.leto_cgc_ten_thousands")),
                    ctx.getString(MResource.getIdByName(ctx, "R.string.leto_cgc_gold_leaf"))
            ));
        } else if (item.getAdditionaGameCoinOne() > 0) {
            extraCoinView.setText(String.format("+%d%s",
                    item.getAdditionaGameCoinOne(),
                    ctx.getString(MResource.getIdByName(ctx, "R.string.leto_cgc_gold_leaf"))
            ));
        } else {
            extraCoinView.setText("");
        }
        // Only state 1 enables buying; any other state disables the button.
        buyButton.setEnabled(item.getState() == 1);
        // In the Yike app the button shows the coin price; otherwise it shows amount, counted in
        // hundredths, as money.
        if (LetoCGC.isYikeApp()) {
            if (item.getCoin() >= 10000) {
                // Exact multiples of 10000 drop the decimal: 30000 shows "3" and 15000 shows
                // "1.5", each followed by the ten-thousands and coin strings.
                if (item.getCoin() % 10000 == 0) {
                    buyButton.setText(String.format("%d%s%s",
                            item.getCoin() / 10000,
                            ctx.getString(MResource.getIdByName(ctx, "R.string.leto_cgc_ten_thousands")),
                            ctx.getString(MResource.getIdByName(ctx, "R.string.leto_cgc_coin"))
                    ));
                } else {
                    buyButton.setText(String.format("%.1f%s%s",
                            item.getCoin() / 10000.0,
                            ctx.getString(MResource.getIdByName(ctx, "R.string.leto_cgc_ten_thousands")),
                            ctx.getString(MResource.getIdByName(ctx, "R.string.leto_cgc_coin"))
                    ));
                }
            } else {
                buyButton.setText(String.format("%d%s",
                        item.getCoin(),
                        ctx.getString(MResource.getIdByName(ctx, "R.string.leto_cgc_coin"))
                ));
            }
        } else {
            // Whole-unit prices drop the decimal: amount 600 shows the currency symbol then "6",
            // while 650 shows "6.5".
            if (item.getAmount() % 100 == 0) {
                buyButton.setText(String.format("%s%d",
                        ctx.getString(MResource.getIdByName(ctx, "R.string.leto_cgc_dollar_symbol")),
                        item.getAmount() / 100
                ));
            } else {
                buyButton.setText(String.format("%s%.1f",
                        ctx.getString(MResource.getIdByName(ctx, "R.string.leto_cgc_dollar_symbol")),
                        item.getAmount() / 100.0
                ));
            }
        }
    }

    @Override
    public void onBind(RechargeItem data, int position) {
        bind(data, position);
    }

}
