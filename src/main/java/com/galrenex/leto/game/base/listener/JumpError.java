package com.galrenex.leto.game.base.listener;

/**
 * Why a jump to a game failed.
 */
public enum JumpError {
    COMMON,
    BAD_ZIP,
    CANNOT_GET_INFO,
    DOWNLOAD_CANCEL,
    DOWNLOAD_FAIL,
    LAUNCH_APK_FAIL,
    NOT_EXIST,
    PACKAGE_NAME_NULL,
    UNSUPPORT_GAME_TYPE,
    USER_CANCEL,
    TIMEOUT,
    NOT_CONNECT
}
