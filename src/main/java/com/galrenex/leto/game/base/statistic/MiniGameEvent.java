package com.galrenex.leto.game.base.statistic;

/**
 * Steps of a mini game package's start, with the event codes the statistics server takes.
 */
public enum MiniGameEvent {
    LETO_GAME_INFO(101),
    LETO_GAME_DOWNLOAD_START(102),
    LETO_GAME_DOWNLOAD_END(103),
    LETO_GAME_DOWNLOAD_BACKGROUND(104),
    LETO_GAME_UNZIP_START(105),
    LETO_GAME_UNZIP_END(106),
    LETO_GAME_UNZIP_FAIL(107),
    LETO_GAME_LAUNCH_FAIL(108);

    private final int value;

    MiniGameEvent(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
