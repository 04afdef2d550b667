// Stand-in for the Klevin ad SDK (com.tencent.klevin), which cannot be had: its remote config manager, answering
// from the loaded AdConfig.
package com.tencent.klevin.config.remote;

import com.tencent.klevin.ads.bean.AdBean;
import com.tencent.klevin.b.config.AdConfig;

public final class AdConfigManager {
    private static final AdConfigManager INSTANCE = new AdConfigManager();

    public static AdConfigManager getInstance() {
        return INSTANCE;
    }

    /** How long a loaded ad may wait to be shown (AdConfig's expire time, seconds). */
    public long getAdExpireSeconds() {
        return AdConfig.getInstance().getExpireTime();
    }

    /** The cover is not fetched ahead when the ad's template plays no stream video. */
    public boolean skipCoverDownload(AdBean ad) {
        return ad == null || AdConfig.getInstance().isStreamVideoDisabled(ad.getTemplate());
    }
}
