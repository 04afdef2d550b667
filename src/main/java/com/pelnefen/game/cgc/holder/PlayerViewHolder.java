/*
 * Shows one matched player as a loading cell that turns into the player's info after a delay.
 * bindPlayer resets the cell to loading, fills the avatar and score, or a default avatar and "..."
 * when the player is null, and schedules showInfoTask on a main-looper handler that later swaps
 * the info panel in. onBind calls bindPlayerNoop, which does nothing, so the cell is filled only
 * when bindPlayer is called directly.
 */
package com.pelnefen.game.cgc.holder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnefen.game.cgc.bean.YikePlayer;
import com.galrenex.leto.game.base.utils.GlideUtil;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.game.base.view.avi.AVLoadingIndicatorView;

public class PlayerViewHolder extends CommonViewHolder<YikePlayer> {

    public static PlayerViewHolder create(Context ctx) {
        View itemView = View.inflate(ctx, MResource.getIdByName(ctx, "R.layout.leto_cgc_matched_player"), null);
        return new PlayerViewHolder(itemView);
    }

    private ImageView avatarView;
    private TextView nameView;
    private View infoPanel;
    private AVLoadingIndicatorView loadingView;

    public PlayerViewHolder(View itemView) {
        super(itemView);
        Context ctx = itemView.getContext();
        avatarView = itemView.findViewById(MResource.getIdByName(ctx, "R.id.leto_avatar"));
        nameView = itemView.findViewById(MResource.getIdByName(ctx, "R.id.leto_name"));
        infoPanel = itemView.findViewById(MResource.getIdByName(ctx, "R.id.leto_info_panel"));
        loadingView = itemView.findViewById(MResource.getIdByName(ctx, "R.id.leto_loading_indicator"));
        loadingView.setIndicator("BallSpinFadeLoaderIndicator");
    }

    public void bindPlayer(YikePlayer player, int position, long showInfoDelayTimeMs) {
        Context ctx = itemView.getContext();
        infoPanel.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        if (player == null) {
            GlideUtil.load(ctx, MResource.getIdByName(ctx, "R.drawable.leto_cgc_player_default_avatar"), avatarView);
            nameView.setText("...");
        } else {
            GlideUtil.loadRoundedCorner(ctx, player.getAvatarUrl(), avatarView, 17);
            // The label is the score followed by the points string, e.g. a score of 120 gives
            // "120" plus that suffix.
            nameView.setText(String.format("%d%s", player.getScore(), ctx.getString(MResource.getIdByName(ctx, "R.string.leto_cgc_point"))));
        }
        // Cancels a reveal still pending from an earlier bind of this recycled holder, so an old
        // timer cannot show the new player's info early; a delay of zero or less leaves the cell
        // loading until the next bind.
        handler.removeCallbacks(showInfoTask);
        if (showInfoDelayTimeMs > 0l) {
            handler.postDelayed(showInfoTask, showInfoDelayTimeMs);
        }
    }

    /**
     * Bound to the main looper, so the delayed reveal touches the views on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private Runnable showInfoTask = new Runnable() {
        @Override
        public void run() {
            infoPanel.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.INVISIBLE);
        }
    };

    public void bindPlayerNoop(YikePlayer player, int position) {
    }

    @Override
    public void onBind(YikePlayer data, int position) {
        bindPlayerNoop(data, position);
    }

}
