/*
 * Shows a list of RewardModuleBean items, each row's layout chosen by the bean's type through
 * getItemViewType and createHolder. The ViewGroup passed to the most recent createHolder call is
 * kept and handed to every holder at bind time, together with the ad callback from the
 * constructor. RecyclerView creates a holder before it first binds one, so parent is set by the
 * time bindHolder reads it.
 */
package com.pelnefen.reward.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnefen.reward.holder.ModuleOneHolder;
import com.pelnefen.reward.holder.ModuleThreeHolder;
import com.pelnefen.reward.holder.ModuleTwoHolder;
import com.pelnefen.reward.holder.RewardViewHolder;
import com.pelnefen.reward.listener.ILetoAdCallBack;
import com.pelnefen.reward.model.RewardModuleBean;

import java.util.List;

public class RewardModuleAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<RewardModuleBean> modules;

    @Override
    public int getItemCount() {
        return modules == null ? 0 : modules.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((RewardViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        // The bean's type is used directly as the view type, so createHolder yields a holder only
        // for types 1, 2 and 3.
        return modules.get(position).getType();
    }

    ILetoAdCallBack listener;

    public RewardModuleAdapter(Context context, List<RewardModuleBean> modules, ILetoAdCallBack listener) {
        this.context = context;
        // The list is kept by reference, so later changes to it show up here once the adapter is
        // notified.
        this.modules = modules;
        this.listener = listener;
    }

    // view types 1 to 3 select the module layout; any other type yields no holder
    public RewardViewHolder createHolder(ViewGroup parent, int viewType) {
        // Each call overwrites the stored parent; all holders bound after it share that last
        // value.
        this.parent = parent;
        switch (viewType) {
            case 1:
                return ModuleOneHolder.create(context, parent);
            case 2:
                return ModuleTwoHolder.create(context, parent);
            case 3:
                return ModuleThreeHolder.create(context, parent);
        }
        return null;
    }

    ViewGroup parent;

    public void bindHolder(RewardViewHolder holder, int position) {
        // The parent and the callback are set before bind, so the holder already has both while
        // binding its module.
        holder.setParent(parent);
        holder.setAdCallBack(listener);
        holder.bind(modules.get(position), position);
    }

    @Override
    public long getItemId(int position) {
        // The row's position is its id, so an item's id changes when items before it are inserted
        // or removed.
        return position;
    }
}
