/*
 * Shows a list of RewardGame items in a RecyclerView, one row per game, all rows built by
 * RewardGameHolderFactory in the single style given at construction. RecyclerView calls
 * onCreateViewHolder and onBindViewHolder, which pass to createHolder and bindHolder. Every bound
 * holder receives the same GameExtendInfo instance, created once per adapter, before its game is
 * bound.
 */
package com.pelnefen.reward.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnefen.reward.holder.RewardGameCallback;
import com.pelnefen.reward.holder.RewardGameHolderFactory;
import com.pelnefen.reward.holder.RewardViewHolder;
import com.pelnefen.reward.model.RewardGame;
import com.galrenex.leto.game.base.bean.GameExtendInfo;

import java.util.ArrayList;
import java.util.List;

public class RewardGameAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<RewardGame> games;
    private RewardGameCallback callback;
    private int style;

    public RewardGameAdapter(Context context, List<RewardGame> data, int style, RewardGameCallback callback) {
        // The caller's list is copied, so later changes to it do not reach the adapter; a null
        // list gives an empty adapter.
        games = new ArrayList<>();
        if (data != null)
            games.addAll(data);
        this.context = context;
        this.callback = callback;
        this.style = style;
        extendInfo = new GameExtendInfo();
    }

    private GameExtendInfo extendInfo;

    /**
     * viewType is ignored: every row gets a holder of the same style and callback.
     */
    public RewardViewHolder<RewardGame> createHolder(ViewGroup parent, int viewType) {
        return RewardGameHolderFactory.create(context, parent, style, callback);
    }

    public void bindHolder(RewardViewHolder<RewardGame> holder, int position) {
        // The extend info is set before bind so the holder has it while binding the game.
        holder.setExtendInfo(extendInfo);
        holder.bind(games.get(position), position);
    }

    @Override
    public int getItemCount() {
        return games == null ? 0 : games.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder comes from createHolder.
        bindHolder((RewardViewHolder<RewardGame>) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

}
