package com.galrenex.leto.game.base.http;

import android.text.TextUtils;

/**
 * Addresses of the platform server. A system property {@code minigame.server} (e.g. http://127.0.0.1:8089) replaces
 * scheme, host and port of the fixed bases and keeps their paths.
 */
public class SdkApi {
    /** The setting that points the platform's requests at another server. */
    public static final String SERVER_PROPERTY = "minigame.server";

    /** The platform API base as the code names it. */
    static final String REQUEST_URL = "http://miniapi.mgc-games.com/api/v7/";

    /** Whether the test servers and the test mini-game ids are used. */
    public static boolean isTestServer = false;

    /** The platform API base, ending with "/". */
    public static String getRequestUrl() {
        return resolve(REQUEST_URL);
    }

    /** The game-centre (challenge games) list. */
    public static String getCompetitiveGameCenterData() {
        return getRequestUrl() + "cgc/game_list";
    }

    /** The version of the game-centre list, to tell whether the cached one is stale. */
    public static String getCompetitiveGameCenterVersion() {
        return getRequestUrl() + "cgc/game_list_version";
    }

    /** Creates or fetches the game-centre user of a platform user. */
    public static String getYikeUserInfo() {
        return getRequestUrl() + "cgc/user_info";
    }

    /**
     * The url with scheme, host and port taken from the minigame.server setting when it is set and the url lies on one
     * of the platform's fixed bases; otherwise the url unchanged.
     */
    public static String resolve(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (TextUtils.isEmpty(server) || url == null) return url;
        String host = hostOf(url);
        if (!host.equals(hostOf(REQUEST_URL)) && !host.equals(hostOf(SdkConstant.FIXED_BASE_URL))) return url;
        String path = url.substring(host.length());
        while (server.endsWith("/")) server = server.substring(0, server.length() - 1);
        return server + path;
    }

    /** scheme://host[:port] of a url. */
    private static String hostOf(String url) {
        int start = url.indexOf("://");
        int slash = url.indexOf('/', start < 0 ? 0 : start + 3);
        return slash < 0 ? url : url.substring(0, slash);
    }
}
