/*
 * RecyclerView view holder base that keeps the bound model; subclasses override bindModel to fill
 * views and setOnClickListener to choose which view reacts, by default the whole item.
 */
package com.pelnefen.sandbox.engine.floating;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder2<T> extends RecyclerView.ViewHolder {
    protected T model;

    public BaseViewHolder2(View itemView) {
        super(itemView);
    }

    public void bindModel(T model, int position) {
        this.model = model;
    }

    public T getModel() {
        return model;
    }

    public View getItemView() {
        return itemView;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        itemView.setOnClickListener(listener);
    }
}
