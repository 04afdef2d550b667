/*
 * Shared failure callback that every ad listener inherits: error code, placement id and message.
 */
package com.unicom.xw08.ads;

public interface CommonListener {

    /**
     * 广告加载回调失败
     */
    void onError(int code, int placementId, String message);

}
