/*
 * Shows a list of SigninBean items, each row a SigninHolder. Holders are created inside the parent
 * RecyclerView supplies. At bind time each holder instead gets the ViewGroup last passed to
 * setParent, or null if setParent was never called.
 */
package com.pelnefen.reward.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnefen.reward.holder.SigninHolder;
import com.pelnefen.reward.model.SigninBean;

import java.util.List;

public class SigninAdapter extends RecyclerView.Adapter {

    Context context;
    List<SigninBean> signins;
    ViewGroup parent;

    public SigninAdapter(Context context, List<SigninBean> signins) {
        this.context = context;
        this.signins = signins;
    }

    /**
     * viewType is ignored; every row uses the same holder layout.
     */
    public SigninHolder createHolder(ViewGroup parent, int viewType) {

        return SigninHolder.create(context, parent);
    }

    public void bindHolder(SigninHolder holder, int position) {
        holder.bind(signins.get(position), position);
        // Unlike the other adapters, the parent is set after bind, so it is not yet available
        // while the holder binds.
        holder.setParent(this.parent);
    }

    @Override
    public int getItemCount() {
        return signins == null ? 0 : signins.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((SigninHolder) holder, position);
    }

    public void setParent(ViewGroup parent) {
        this.parent = parent;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
