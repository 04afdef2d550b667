/*
 * Wraps a RecyclerView holder around the item view's ViewHolder, built once in the constructor and
 * returned by getViewHolder.
 */
package com.lanravan.minigame.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RVHolder extends RecyclerView.ViewHolder {

    private ViewHolder vh;

    public RVHolder(View itemView) {
        super(itemView);
        vh = ViewHolder.getViewHolder(itemView);
    }

    public ViewHolder getViewHolder() {
        return vh;
    }
}
