package com.lanravan.minigame.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * RecyclerView适配器基类：子类给出行布局并绑定 ViewHolder
 */
@SuppressWarnings("rawtypes")
public abstract class AutoRVAdapter extends RecyclerView.Adapter<RVHolder> {
    protected List list;
    protected Context context;

    public AutoRVAdapter(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public RVHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(onCreateViewLayoutID(viewType), parent, false);
        return new RVHolder(view);
    }

    public abstract int onCreateViewLayoutID(int viewType);

    @Override
    public void onBindViewHolder(@NonNull RVHolder holder, int position) {
        onBindViewHolder(holder.getViewHolder(), position);
    }

    public abstract void onBindViewHolder(ViewHolder holder, int position);

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }
}
