package com.galrenex.leto.game.base.statistic;

/**
 * Statistics events; callers send the ordinal as the event code, so the order stays.
 */
public enum StatisticEvent {
    LETO_INGAMEAD_REQUEST,
    LETO_BENEFITS_MODULE_SHOW,
    LETO_BENEFITS_MODULE_CLICK,
    LETO_BENEFITS_TASK_CLICK,
    LETO_COIN_DIALOG_CLICK_GET_COIN_VIDEO
}
