// Stand-in for the Klevin ad SDK (com.tencent.klevin), which cannot be had: the host's SDK config.
package com.tencent.klevin;

public final class KlevinConfig {
    private final String appId;
    private final boolean testEnv;

    public KlevinConfig(String appId, boolean testEnv) {
        this.appId = appId;
        this.testEnv = testEnv;
    }

    public String getAppId() {
        return appId;
    }

    public boolean isTestEnv() {
        return testEnv;
    }
}
