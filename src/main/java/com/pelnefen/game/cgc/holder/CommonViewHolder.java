/*
 * Base RecyclerView holder for typed items: subclasses fill their views in onBind, and this class
 * wires an optional long press that reports the position given when the listener was set.
 */
package com.pelnefen.game.cgc.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class CommonViewHolder<T> extends RecyclerView.ViewHolder {

    protected ItemLongClickListener _longClickListener;

    public CommonViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * The position is captured at call time, so this must be called again on each rebind or the
     * old index is reported; a null listener removes the long-click handler.
     */
    public void setHolderLongClickListener(final ItemLongClickListener listener, final int position) {
        _longClickListener = listener;
        if (listener != null) {
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (_longClickListener != null) {
                        _longClickListener.onItemLongClick(position);
                    }
                    // Returning false leaves the long press unconsumed, so other long-click
                    // handling can still run.
                    return false;
                }
            });
        } else {
            itemView.setOnLongClickListener(null);
        }
    }

    public abstract void onBind(T data, int position);

}
