package com.galrenex.leto.game.base.listener;

import android.content.Context;

import com.galrenex.leto.game.base.mgc.thirdparty.AdFreeRequest;

/**
 * The host handles a request to play a game ad-free and answers through the request.
 */
public interface ILetoAdFreeCallBack {
    void onAdFreeRequest(Context context, AdFreeRequest request);

    void onGetAdFreeRequest(Context context, AdFreeRequest request);
}
