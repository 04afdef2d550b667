/*
 * Base RecyclerView holder for reward items. Subclasses implement bind. Each holder creates one
 * GameExtendInfo at construction and reports it with the item on a click.
 */
package com.pelnefen.reward.holder;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnefen.reward.listener.ILetoAdCallBack;
import com.galrenex.leto.game.base.bean.GameExtendInfo;

public abstract class RewardViewHolder<T> extends RecyclerView.ViewHolder {
    protected RewardGameCallback callback;
    GameExtendInfo extendInfo;
    ViewGroup parent;
    private ILetoAdCallBack adCallBack;
    public RewardViewHolder(View view, RewardGameCallback callback) {
        super(view);
        this.callback = callback;
        extendInfo = new GameExtendInfo();
    }
    
    public abstract void bind(T data, int position);
    
    public void setExtendInfo(GameExtendInfo extendInfo){
        // Hands the given info to the holder's own instance instead of replacing the reference, so
        // the object created in the constructor stays the one passed to callbacks.
        this.extendInfo.setGameExtendInfo(extendInfo);
    }

    public void setParent(ViewGroup parent) {
        this.parent = parent;
    }

    public ILetoAdCallBack getAdCallBack() {
        return adCallBack;
    }
    public void setAdCallBack(ILetoAdCallBack callBack) {
       adCallBack = callBack;
    }
}
