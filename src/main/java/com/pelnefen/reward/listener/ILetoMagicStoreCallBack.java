/*
 * Callback that receives a context and a MagicStoreRequest through onAnswer.
 */
package com.pelnefen.reward.listener;

import android.content.Context;

public interface ILetoMagicStoreCallBack {
    void onAnswer(final Context activity, MagicStoreRequest data);
}
