/*
 * Shows one player in a match result list: create inflates the result layout through name-based
 * resource lookup, the constructor finds the avatar, defeated badge and mask views, and onBind
 * passes each SelectableItem to bindResult.
 */
package com.pelnefen.game.cgc.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.pelnefen.game.cgc.model.SelectableItem;
import com.galrenex.leto.game.base.utils.GlideUtil;
import com.galrenex.leto.game.base.utils.MResource;

public class MatchResultViewHolder extends CommonViewHolder<SelectableItem> {

    public static MatchResultViewHolder create(Context ctx) {
        View itemView = View.inflate(ctx, MResource.getIdByName(ctx, "R.layout.leto_cgc_matched_player_result"), null);
        return new MatchResultViewHolder(itemView);
    }

    private ImageView avatarView;
    private ImageView defeatedView;
    private View maskView;

    public MatchResultViewHolder(View itemView) {
        super(itemView);
        Context ctx = itemView.getContext();
        avatarView = itemView.findViewById(MResource.getIdByName(ctx, "R.id.leto_avatar"));
        defeatedView = itemView.findViewById(MResource.getIdByName(ctx, "R.id.leto_defeated"));
        maskView = itemView.findViewById(MResource.getIdByName(ctx, "R.id.leto_mask"));
    }

    public void bindResult(SelectableItem player, int position) {
        // The item's text field serves as the avatar image source, drawn with corner radius 3.
        GlideUtil.loadRoundedCorner(itemView.getContext(), player.text, avatarView, 3);
        // A selected item shows both the defeated badge and the mask; an unselected one hides both
        // with INVISIBLE, so the layout keeps their space.
        defeatedView.setVisibility(player.selected ? View.VISIBLE : View.INVISIBLE);
        maskView.setVisibility(player.selected ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onBind(SelectableItem data, int position) {
        bindResult(data, position);
    }

}
