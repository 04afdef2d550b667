/*
 * Listener notified when an ad starts, or when it fails with a code and message.
 */
package com.pelnefen.reward.listener;

public interface ILetoAdListener {
    void onStart();
    void onError(String code, String msg);
}
