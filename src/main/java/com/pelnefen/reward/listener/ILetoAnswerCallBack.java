/*
 * Callback that receives a context and QaGameRewardBean data through onAnswer.
 */
package com.pelnefen.reward.listener;

import android.content.Context;

import com.pelnefen.reward.model.QaGameRewardBean;

public interface ILetoAnswerCallBack {
    void onAnswer(final Context activity,QaGameRewardBean data);
}
