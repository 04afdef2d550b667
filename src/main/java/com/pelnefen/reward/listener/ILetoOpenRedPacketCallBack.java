/*
 * Callback that receives a context and an OpenRedPacketRequest through onOpen.
 */
package com.pelnefen.reward.listener;

import android.content.Context;

public interface ILetoOpenRedPacketCallBack {
    void onOpen(final Context activity,OpenRedPacketRequest request);
}
