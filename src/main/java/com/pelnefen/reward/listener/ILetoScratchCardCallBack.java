/*
 * Callback that receives a context and TurnTableRewardBean data through onScratch.
 */
package com.pelnefen.reward.listener;

import android.content.Context;

import com.pelnefen.reward.model.TurnTableRewardBean;

public interface ILetoScratchCardCallBack {
    void onScratch(final Context activity,TurnTableRewardBean data);
}
