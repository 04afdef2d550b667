package com.pelnefen.reward.holder;

import android.content.Context;
import android.view.ViewGroup;

import com.pelnefen.reward.OpenRedpacketView;
import com.pelnefen.reward.model.RewardModuleBean;

/**
 * 福利模块 2：拆红包（到时可拆的红包格子）。
 */
public class ModuleTwoHolder extends RewardViewHolder<RewardModuleBean> {

    private ModuleTwoHolder(OpenRedpacketView view) {
        super(view, null);
    }

    public static ModuleTwoHolder create(Context context, ViewGroup parent) {
        OpenRedpacketView view = new OpenRedpacketView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ModuleTwoHolder(view);
    }

    @Override
    public void bind(RewardModuleBean data, int position) {
    }
}
