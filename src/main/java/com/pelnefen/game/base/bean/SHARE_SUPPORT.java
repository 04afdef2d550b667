package com.pelnefen.game.base.bean;

/**
 * The share module behind ShareManager.
 */
public enum SHARE_SUPPORT {
    UMENG
}
