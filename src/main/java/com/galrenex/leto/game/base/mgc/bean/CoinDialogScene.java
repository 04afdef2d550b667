package com.galrenex.leto.game.base.mgc.bean;

/**
 * Where a coin dialog is shown; the ordinal is sent as the ad scene, so the order stays.
 */
public enum CoinDialogScene {
    DAILY_TASK,
    REWARD_DATI,
    REWARD_IDIOM,
    REWARD_OPEN_REDPACKET,
    REWARD_SCRATCH_CARD,
    REWARD_TURNTABLE
}
