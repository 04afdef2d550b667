package com.galrenex.leto.game.base.listener;

/**
 * The host tells whether a game runs ad-free, or the user holds an ad-free coupon for it.
 */
public interface ILetoAdFreeListener {
    boolean isAdFree(String appId, int type);

    boolean hasAdFreeCoupon(String appId, int type);
}
