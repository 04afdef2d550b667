/*
 * Listener offering the argument-free notifications onStart and onResult.
 */
package com.pelnefen.reward.listener;

public interface ILetoTurntableListener {
    public void onStart();
    public void onResult();
}
