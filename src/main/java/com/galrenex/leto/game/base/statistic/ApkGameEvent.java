package com.galrenex.leto.game.base.statistic;

/**
 * Steps of an APK (sandbox) game's start, with the event codes the statistics server takes.
 */
public enum ApkGameEvent {
    LETO_GAME_INFO(201),
    LETO_GAME_DOWNLOAD_START(202),
    LETO_GAME_DOWNLOAD_END(203),
    LETO_GAME_DOWNLOAD_BACKGROUND(204),
    LETO_GAME_INSTALL_START(205),
    LETO_GAME_INSTALL_END(206),
    LETO_GAME_INSTALL_FAIL(207),
    LETO_GAME_LAUNCH_START(208),
    LETO_GAME_LAUNCH_END(209),
    LETO_GAME_LAUNCH_FAIL(210);

    private final int value;

    ApkGameEvent(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
