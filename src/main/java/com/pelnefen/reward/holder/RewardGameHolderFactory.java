/*
 * View holder for one reward game cell in the grid. create inflates the item layout by resource
 * name and builds the holder. The constructor rounds the icon's corners. bind loads the icon and
 * sends taps to the RewardGameCallback. On a tap the holder writes the bound position into its
 * GameExtendInfo before passing the item and that info to the callback.
 */
package com.pelnefen.reward.holder;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Outline;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import com.pelnefen.reward.model.RewardGame;
import com.galrenex.leto.game.base.utils.BaseAppUtil;
import com.galrenex.leto.game.base.utils.DensityUtil;
import com.galrenex.leto.game.base.utils.GlideUtil;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.game.base.widget.ClickGuard;

/**
 * 奖励游戏，以grid形式显示
 */
public class RewardGameHolderFactory extends RewardViewHolder<RewardGame> {

    private ImageView icon;

    public static RewardGameHolderFactory create(Context context, ViewGroup parent, int style, RewardGameCallback callback) {
        // Layout and view ids are resolved by name at runtime through MResource rather than
        // through R constants; attachToRoot is false because the RecyclerView adds the item view
        // itself.
        View view = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "R.layout.leto_list_item_reward_grid"), parent, false);
        return new RewardGameHolderFactory(view, style, callback);
    }

    int style;
    public RewardGameHolderFactory(View view, int style, RewardGameCallback callback) {
        super(view, callback);
        this.style = style;
        Context context = itemView.getContext();
        icon = view.findViewById(MResource.getIdByName(context, "R.id.leto_icon"));

        // set rounded corner
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Clips the icon to a rounded rectangle with a 10dp radius, sized from the view's
            // current width and height each time the outline is computed; below Lollipop this
            // block is skipped and the icon is not clipped.
            icon.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), DensityUtil.dip2px(context, 10));
                }
            });
            icon.setClipToOutline(true);
        }

        Configuration configuration = context.getResources().getConfiguration();
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            BaseAppUtil.getDeviceHeight(context);
        } else {
            BaseAppUtil.getDeviceWidth(context);
        }
    }

    @Override
    public void bind(final RewardGame item, final int position) {
        // getIconId holds a drawable resource id, such as the ones RewardGridView.initData
        // assigns, not a URL.
        GlideUtil.load(itemView.getContext(), item.getIconId(), icon);
        itemView.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                if (callback != null) {
                    // Writes the position captured at bind time into the holder's single
                    // GameExtendInfo, so after a rebind the next tap reports the new position.
                    extendInfo.setPosition(position);
                    callback.onGameClick(item, extendInfo);
                }

                return true;
            }
        });
    }

}
