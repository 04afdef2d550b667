package com.norvabex.sspsdk.constant;

/**
 * What a click on the ad leads to: its landing page, a direct app download or a deeplink.
 */
public enum AdMaterial {
    UNKNOWN, DEFAULT, DIRECT_DOWNLOAD, DEEPLINK;

    /** The ad JSON's "material": 1 landing page, 2 direct download, 3 deeplink. */
    public static AdMaterial of(int value) {
        switch (value) {
            case 1:
                return DEFAULT;
            case 2:
                return DIRECT_DOWNLOAD;
            case 3:
                return DEEPLINK;
            default:
                return UNKNOWN;
        }
    }
}
