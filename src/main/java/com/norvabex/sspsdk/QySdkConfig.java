package com.norvabex.sspsdk;

/**
 * The host app's SDK settings: app id and name, debug logging and its privacy overrides.
 */
public class QySdkConfig {
    private final String appId;
    private final String appName;
    private final boolean debug;
    private final QyCustomMade customMade;

    private QySdkConfig(Builder builder) {
        appId = builder.appId;
        appName = builder.appName;
        debug = builder.debug;
        customMade = builder.customMade;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public boolean isDebug() {
        return debug;
    }

    public QyCustomMade getQyCustomMade() {
        return customMade;
    }

    public static class Builder {
        private String appId;
        private String appName;
        private boolean debug;
        private QyCustomMade customMade;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder customMade(QyCustomMade customMade) {
            this.customMade = customMade;
            return this;
        }

        public QySdkConfig build() {
            return new QySdkConfig(this);
        }
    }
}
