/*
 * Resolves server base addresses: getOpenApi picks one of several fixed addresses by a type number
 * and the current environment, getShopApi returns one fixed address, and both pass their result
 * through fromSetting. fromSetting lets the minigame.server system property send every address to
 * another scheme, host and port while keeping the path. The environment is a static field that
 * starts as PRODUCTION and is read on each call, so changing it affects every later lookup.
 */
package com.lanravan.minigame.config;

public class Config {
    /**
     * Package-private, so only code in this package can name a value to assign to env.
     */
    enum Environment {
        DEVELOPMENT,
        TEST,
        PRODUCTION
    }

    public static Environment env = Environment.PRODUCTION;

    public static final String DEVELOPMENT_PUBLIC_SERVER_URL3 = "http://192.168.2.42:8085";
    public static final String TEST_PUBLIC_SERVER_URL3 = "http://203.0.113.20:8085";
    public static final String PRODUCTION_PUBLIC_SERVER_URL3 = "http://203.0.113.10:8085";

    public static final String DEVELOPMENT_PUBLIC_SERVER_URL = "http://192.168.2.42:8081";
    public static final String TEST_PUBLIC_SERVER_URL = "http://203.0.113.20:8081";
    public static final String PRODUCTION_PUBLIC_SERVER_URL = "http://203.0.113.10:8081";


    public static final String DEVELOPMENT_PUBLIC_SERVER_URL0 = "http://192.168.2.42:8086";
    public static final String TEST_PUBLIC_SERVER_URL0 = "http://203.0.113.20:8086";
    public static final String PRODUCTION_PUBLIC_SERVER_URL0 = "http://203.0.113.10:8086";

    public static final String DEVELOPMENT_PUBLIC_SERVER_URL2 = "http://192.168.2.42:80";
    public static final String TEST_PUBLIC_SERVER_URL2 = "http://203.0.113.20:80";
    public static final String PRODUCTION_PUBLIC_SERVER_URL2 = "http://203.0.113.10:80";


    public static final String DEVELOPMENT_PUBLIC_SERVER_URL4 = "http://203.0.113.30:8088";
    public static final String TEST_PUBLIC_SERVER_URL4 = "http://203.0.113.30:8088";
    public static final String PRODUCTION_PUBLIC_SERVER_URL4 = "http://203.0.113.30:8088";


    /**
     * Types 0 to 4 and 9 map to addresses; any other type leaves URL empty, and fromSetting hands
     * the empty string back unchanged. For example, type 1 with env PRODUCTION gives
     * PRODUCTION_PUBLIC_SERVER_URL, the address on port 8081.
     */
    public static String getOpenApi(int type) {
        String URL = "";
        if (type == 0) {
            if (env == Environment.DEVELOPMENT) {
                URL = DEVELOPMENT_PUBLIC_SERVER_URL0;
            } else if (env == Environment.TEST) {
                URL = TEST_PUBLIC_SERVER_URL0;
            } else if (env == Environment.PRODUCTION) {
                URL = PRODUCTION_PUBLIC_SERVER_URL0;
            }
        } else if (type == 1) {
            if (env == Environment.DEVELOPMENT) {
                URL = DEVELOPMENT_PUBLIC_SERVER_URL;
            } else if (env == Environment.TEST) {
                URL = TEST_PUBLIC_SERVER_URL;
            } else if (env == Environment.PRODUCTION) {
                URL = PRODUCTION_PUBLIC_SERVER_URL;
            }
        } else if (type == 2) {
            if (env == Environment.DEVELOPMENT) {
                URL = DEVELOPMENT_PUBLIC_SERVER_URL2;
            } else if (env == Environment.TEST) {
                URL = TEST_PUBLIC_SERVER_URL2;
            } else if (env == Environment.PRODUCTION) {
                URL = PRODUCTION_PUBLIC_SERVER_URL2;
            }
        } else if (type == 3) {
            if (env == Environment.DEVELOPMENT) {
                URL = DEVELOPMENT_PUBLIC_SERVER_URL3;
            } else if (env == Environment.TEST) {
                URL = TEST_PUBLIC_SERVER_URL3;
            } else if (env == Environment.PRODUCTION) {
                URL = PRODUCTION_PUBLIC_SERVER_URL3;
            }
        } else if (type == 4) {
            // Type 4 resolves to the same address in all three environments.
            if (env == Environment.DEVELOPMENT) {
                URL = DEVELOPMENT_PUBLIC_SERVER_URL4;
            } else if (env == Environment.TEST) {
                URL = TEST_PUBLIC_SERVER_URL4;
            } else if (env == Environment.PRODUCTION) {
                URL = PRODUCTION_PUBLIC_SERVER_URL4;
            }
        } else if (type == 9) {
            // Type 9 uses literal addresses rather than constants, and development and test share
            // one.
            if (env == Environment.DEVELOPMENT) {
                URL = "http://203.0.113.40:9098";
            } else if (env == Environment.TEST) {
                URL = "http://203.0.113.40:9098";
            } else if (env == Environment.PRODUCTION) {
                URL = "http://203.0.113.10:9098";
            }
        }
        return fromSetting(URL);
    }

    /**
     * The type argument is not read, so every call yields the same address, redirected by
     * fromSetting when the property is set.
     */
    public static String getShopApi(int type) {
        String URL = "https://mallhost.example";
        return fromSetting(URL);
    }

    /**
     * 设置项 minigame.server（如 http://127.0.0.1:8089）存在时，以它的协议、主机与端口替换地址中的，保留路径
     */
    public static String fromSetting(String url) {
        String server = System.getProperty("minigame.server");
        // Without the property, or for an empty url, the address is returned as given and no URI
        // parsing happens.
        if (server == null || server.isEmpty() || url.isEmpty()) {
            return url;
        }
        // URI.create throws IllegalArgumentException if either string is not a valid URI.
        java.net.URI base = java.net.URI.create(url);
        java.net.URI target = java.net.URI.create(server);
        // Only the path survives from url, so its query and fragment are dropped. For a url with
        // path /api/ and a setting with scheme http and authority b:2, the trailing slash is cut
        // and the result is http, then ://, then b:2, then /api; a bare / path becomes empty.
        String path = base.getRawPath() == null ? "" : base.getRawPath();
        if (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        return target.getScheme() + "://" + target.getRawAuthority() + path;
    }

}
