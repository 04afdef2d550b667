/*
 * Renders one profit-ranking row: avatar, nickname, prize text and profit, with the rank shown as
 * a medal for the top three rows and as a number below them. create inflates the row layout, the
 * constructor looks up the views and the three medal drawables by name once, and onBind forwards
 * to bindRank.
 */
package com.pelnefen.game.cgc.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnefen.game.cgc.bean.RankPlayerInfo;
import com.galrenex.leto.game.base.utils.GlideUtil;
import com.galrenex.leto.game.base.utils.MResource;

public class ProfitRankViewHolder extends CommonViewHolder<RankPlayerInfo> {

    public static ProfitRankViewHolder create(Context ctx) {
        View itemView = View.inflate(ctx, MResource.getIdByName(ctx, "R.layout.leto_cgc_profit_rank_item"), null);
        return new ProfitRankViewHolder(itemView);
    }

    private TextView profitView;
    private TextView nameView;
    private ImageView avatarView;
    private ImageView medalView;
    private TextView rankView;
    private TextView awardView;
    private int[] medalIds;

    public ProfitRankViewHolder(View itemView) {
        super(itemView);
        Context ctx = itemView.getContext();
        profitView = itemView.findViewById(MResource.getIdByName(ctx, "R.id.leto_profit"));
        nameView = itemView.findViewById(MResource.getIdByName(ctx, "R.id.leto_name"));
        avatarView = itemView.findViewById(MResource.getIdByName(ctx, "R.id.leto_avatar"));
        medalView = itemView.findViewById(MResource.getIdByName(ctx, "R.id.leto_medal"));
        rankView = itemView.findViewById(MResource.getIdByName(ctx, "R.id.leto_rank"));
        awardView = itemView.findViewById(MResource.getIdByName(ctx, "R.id.leto_award"));
        // Ordered gold, silver, bronze so that indices 0 to 2 line up with list positions 0 to 2
        // in bindRank.
        medalIds = new int[]{
                MResource.getIdByName(ctx, "R.drawable.leto_cgc_gold_medal"),
                MResource.getIdByName(ctx, "R.drawable.leto_cgc_silver_medal"),
                MResource.getIdByName(ctx, "R.drawable.leto_cgc_bronze_medal")
        };
    }

    @Override
    public void onBind(RankPlayerInfo data, int position) {
        bindRank(data, position);
    }

    public void bindRank(RankPlayerInfo info, int position) {
        Context ctx = itemView.getContext();
        GlideUtil.loadRoundedCorner(ctx, info.getAvatarUrl(), avatarView, 20);
        nameView.setText(info.getNickName());
        // Positions are zero-based: 0, 1 and 2 take the matching medal, while position 3 and up
        // hide the medal and show position + 1, so position 3 reads "4".
        if (position < 3) {
            medalView.setVisibility(View.VISIBLE);
            rankView.setVisibility(View.INVISIBLE);
            // Both views get their visibility set on every bind, so a recycled holder never keeps
            // the medal or number of its previous row.
            medalView.setImageResource(medalIds[position]);
        } else {
            medalView.setVisibility(View.INVISIBLE);
            rankView.setVisibility(View.VISIBLE);
            rankView.setText(String.valueOf(position + 1));
        }
        awardView.setText(info.getPrize());
        // Profit is rounded to a whole number with no decimals, e.g. 1234.4 shows "1234".
        profitView.setText(String.format("%.0f", info.getProfit()));
    }

}
