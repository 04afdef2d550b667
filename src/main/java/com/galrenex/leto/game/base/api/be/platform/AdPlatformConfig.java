package com.galrenex.leto.game.base.api.be.platform;

/**
 * Per-platform ad settings from the ad configuration.
 */
public class AdPlatformConfig {
    private String platform;
    private boolean expressFeed;

    public AdPlatformConfig() {
    }

    public AdPlatformConfig(String platform, boolean expressFeed) {
        this.platform = platform;
        this.expressFeed = expressFeed;
    }

    public String getPlatform() {
        return platform;
    }

    public boolean isExpressFeed() {
        return expressFeed;
    }
}
