package com.galrenex.leto.game.base.http;

/**
 * Constants of the platform's reward (MGC) server.
 */
public class SdkConstant {
    /** The reward server's root as the code names it. */
    public static final String FIXED_BASE_URL = "http://miniapi.mgc-games.com";

    /** Root of the reward server, without a trailing "/"; follows the minigame.server setting. */
    public static String BASE_URL = SdkApi.resolve(FIXED_BASE_URL);
}
