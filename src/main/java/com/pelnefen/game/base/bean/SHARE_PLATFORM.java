package com.pelnefen.game.base.bean;

/**
 * Where a game shares to.
 */
public enum SHARE_PLATFORM {
    WEIXIN,
    WEIXIN_CIRCLE
}
