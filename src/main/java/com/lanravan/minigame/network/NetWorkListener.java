/*
 * Delivers request outcomes tagged with codeId: success data, a server-side failure, or a
 * transport error.
 */
package com.lanravan.minigame.network;

/**
 * 网络回调监听
 *
 */

public interface NetWorkListener {
    void onSucceed(String result, int codeId);

    void onFail(int codeId, String msg);

    void onError(int codeId, int statusCode, String strMsg, String strRsn);
}
