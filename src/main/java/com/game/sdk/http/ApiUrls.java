package com.game.sdk.http;

/**
 * Addresses of the pay/login SDK's server. The setting minigame.server (e.g. http://127.0.0.1:8089) replaces
 * scheme, host and port of the base and keeps its path.
 */
public class ApiUrls {
    static final String BASE_URL = "http://sdk.service.example/api/v7/";

    public static String loginUrl() {
        return base() + "user/login";
    }

    public static String kycUrl() {
        return base() + "user/kyc";
    }

    public static String registerUrl() {
        return base() + "user/register";
    }

    public static String smsSendUrl() {
        return base() + "sms/send";
    }

    public static String mobileLoginUrl() {
        return base() + "user/mobile_login";
    }

    public static String resetPwdUrl() {
        return base() + "user/reset_password";
    }

    private static String base() {
        String server = System.getProperty("minigame.server");
        if (server == null || server.isEmpty()) {
            return BASE_URL;
        }
        java.net.URI target = java.net.URI.create(server);
        return target.getScheme() + "://" + target.getRawAuthority() + java.net.URI.create(BASE_URL).getRawPath();
    }
}
