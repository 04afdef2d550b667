/*
 * Called by a reward tile holder with the tapped game and its extend info.
 */
package com.pelnefen.reward.holder;

import com.pelnefen.reward.model.RewardGame;
import com.galrenex.leto.game.base.bean.GameExtendInfo;

/**
 * 游戏点击事件回调
 */
public interface RewardGameCallback {

    void onGameClick(RewardGame rewardGame, GameExtendInfo extendInfo);
}
