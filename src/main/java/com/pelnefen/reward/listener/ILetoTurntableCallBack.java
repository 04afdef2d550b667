/*
 * Callback that receives a context and the TurnTableRewardBean type that the reward dialog
 * displays.
 */
package com.pelnefen.reward.listener;

import android.content.Context;

import com.pelnefen.reward.model.TurnTableRewardBean;

public interface ILetoTurntableCallBack {
    /**
     * 开始转盘抽奖
     */
    void onTurntable(final Context activity, TurnTableRewardBean data);
}
