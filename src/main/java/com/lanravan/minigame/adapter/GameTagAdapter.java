package com.lanravan.minigame.adapter;

import android.content.Context;

import com.lanravan.minigame.R;
import com.lanravan.minigame.base.AutoRVAdapter;
import com.lanravan.minigame.base.ViewHolder;

import java.util.List;

/**
 * 游戏标签（横向小标签）
 */
public class GameTagAdapter extends AutoRVAdapter {

    public GameTagAdapter(Context context, List tags) {
        super(context, tags);
    }

    @Override
    public int onCreateViewLayoutID(int viewType) {
        return R.layout.item_game_tag;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.getTextView(R.id.tag).setText(String.valueOf(list.get(position)));
    }
}
