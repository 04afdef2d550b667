package com.vallavan.lib.minigame;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrenex.leto.game.base.LetoScene;
import com.galrenex.leto.game.base.bean.GameModel;
import com.galrenex.leto.game.base.utils.BaseAppUtil;
import com.galrenex.leto.game.base.utils.GlideUtil;
import com.galrenex.leto.game.base.utils.MResource;
import com.vallavan.lib.leto.LetoNavigator;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of games (icon, name, play button); a click opens the game.
 */
class GameListAdapter extends RecyclerView.Adapter<GameListAdapter.Holder> {
    final List<GameModel> games = new ArrayList<>();

    void setGames(List<GameModel> list) {
        games.clear();
        if (list != null) {
            games.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context ctx = parent.getContext();
        return new Holder(View.inflate(ctx, MResource.getIdByName(ctx, "R.layout.leto_game_center_item"), null));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final GameModel game = games.get(position);
        final Context ctx = holder.itemView.getContext();
        holder.name.setText(game.getName());
        GlideUtil.loadRoundedCorner(ctx, game.getIcon(), holder.icon, 12);
        View.OnClickListener open = v -> LetoNavigator.jumpGameWithGameInfo(ctx, BaseAppUtil.getChannelID(ctx),
                game.getAppId(), game, LetoScene.GAME, null, null);
        holder.itemView.setOnClickListener(open);
        holder.play.setOnClickListener(open);
    }

    @Override
    public int getItemCount() {
        return games.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final TextView play;

        Holder(View itemView) {
            super(itemView);
            itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            Context ctx = itemView.getContext();
            icon = itemView.findViewById(MResource.getIdByName(ctx, "R.id.leto_game_icon"));
            name = itemView.findViewById(MResource.getIdByName(ctx, "R.id.leto_game_name"));
            play = itemView.findViewById(MResource.getIdByName(ctx, "R.id.leto_game_play"));
        }
    }
}
