/*
 * Callback that receives a context and IdiomResultGame data through onAnswer.
 */
package com.pelnefen.reward.listener;

import android.content.Context;

import com.pelnefen.reward.model.IdiomResultGame;

public interface ILetoIdiomCallBack {
    void onAnswer(final Context activity,IdiomResultGame data);
}
