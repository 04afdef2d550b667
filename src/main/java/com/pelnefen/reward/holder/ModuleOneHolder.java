package com.pelnefen.reward.holder;

import android.content.Context;
import android.view.ViewGroup;

import com.pelnefen.reward.RewardGridView;
import com.pelnefen.reward.constant.RewardType;
import com.pelnefen.reward.model.RewardModuleBean;

/**
 * 福利模块 1：福利玩法入口格子（大转盘、刮刮卡、答题、成语、猜歌、敬请期待）。
 */
public class ModuleOneHolder extends RewardViewHolder<RewardModuleBean> {
    static final int[] ENTRIES = {RewardType.REWARD_TYPE_TUENTABLE, RewardType.REWARD_TYPE_SCRATCH_CARD, RewardType.REWARD_TYPE_ANSWER,
            RewardType.REWARD_TYPE_IDIOM, RewardType.REWARD_TYPE_GUESS_SINGLE, RewardType.REWARD_TYPE_PENDING};

    private ModuleOneHolder(RewardGridView view) {
        super(view, null);
    }

    public static ModuleOneHolder create(Context context, ViewGroup parent) {
        RewardGridView view = new RewardGridView(context, ENTRIES);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ModuleOneHolder(view);
    }

    @Override
    public void bind(RewardModuleBean data, int position) {
    }
}
