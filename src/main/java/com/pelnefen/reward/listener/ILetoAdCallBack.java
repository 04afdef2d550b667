/*
 * Callback that receives a context and an ILetoAdListener for reporting ad progress.
 */
package com.pelnefen.reward.listener;

import android.content.Context;

public interface ILetoAdCallBack {
    void onAdResult(final Context activity, ILetoAdListener listener);
}
