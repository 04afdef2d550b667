/*
 * Shows a list of OtherGame items in a RecyclerView. Row holders come from OtherGameHolder.create
 * with the stored context and the viewType field, and binding passes each item and its position to
 * the holder's onBind, so all row layout and filling lives in the holder.
 */
package com.pelnefen.sandbox.download.adapters;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnefen.sandbox.download.beans.OtherGame;
import com.pelnefen.sandbox.download.holder.OtherGameHolder;
import com.pelnefen.game.cgc.holder.CommonViewHolder;

import java.util.ArrayList;
import java.util.List;

public class GameDetailOtherGameAdapter extends RecyclerView.Adapter<CommonViewHolder<OtherGame>> {
    private int viewType;
    private List<OtherGame> games = new ArrayList<OtherGame>();
    private Context context;

    public GameDetailOtherGameAdapter(Context context, List<OtherGame> games) {
        this.games = games;
        this.context = context;
    }

    @Override
    public CommonViewHolder<OtherGame> onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return OtherGameHolder.create(context, viewGroup, viewType);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so the RecyclerView asks for no rows.
        return games == null ? 0 : games.size();
    }

    @Override
    public void onBindViewHolder(@NonNull CommonViewHolder<OtherGame> commonViewHolder, int i) {
        commonViewHolder.onBind(games.get(i), i);
    }
}
