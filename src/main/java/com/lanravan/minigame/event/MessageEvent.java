/*
 * Declares a single no-argument callback that signals an operation succeeded.
 */
package com.lanravan.minigame.event;

public interface MessageEvent {
    /**
     * 回调成功
     *
     **/
    public void onCallBackSuccess();
}
