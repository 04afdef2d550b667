// Stand-in for Tencent TMSDK (com.tmsdk, not served): answers each ad request with ads of its own (web ads that
// lead to the stand-in server named by the "minigame.server" setting, else to loopback) and keeps count of what
// the app reports about them; no ad server is reached.
package com.tmsdk.module.ad;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class AdManager {
    private static final String TAG = "TMSDK-AdManager";
    private final AtomicInteger serial = new AtomicInteger();

    public void init() {
    }

    public HashMap<AdConfig, List<StyleAdEntity>> getMultPositionAdByList(List<AdConfig> configs, long timeoutMs) {
        HashMap<AdConfig, List<StyleAdEntity>> result = new HashMap<>();
        for (AdConfig config : configs) {
            int count = Math.max(1, config.bundle.getInt(AdConfig.AD_KEY.AD_NUM.name(), 1));
            List<StyleAdEntity> ads = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                ads.add(makeAd(config));
            }
            result.put(config, ads);
        }
        return result;
    }

    public StyleAdEntity getSimplePositionAd(AdConfig config, long timeoutMs) {
        return makeAd(config);
    }

    private StyleAdEntity makeAd(AdConfig config) {
        int n = serial.incrementAndGet();
        String base = System.getProperty("minigame.server", "http://127.0.0.1");
        StyleAdEntity ad = new StyleAdEntity();
        ad.mAdType = StyleAdEntity.AD_TYPE.WEB;
        ad.mUniqueKey = "tm-" + config.business.name().toLowerCase() + "-" + n;
        ad.mMainTitle = "示例广告 " + n;
        ad.mSubTitle = "本地替身广告";
        ad.mBtnText = "查看";
        ad.mIconUrl = "";
        ad.mVideoUrl = "";
        ad.mJumpUrl = base + "/tmsdk/ad/" + ad.mUniqueKey;
        return ad;
    }

    public void onAdDisplay(StyleAdEntity ad) {
        Log.d(TAG, "display " + ad.mUniqueKey);
    }

    public void onAdClick(StyleAdEntity ad) {
        Log.d(TAG, "click " + ad.mUniqueKey);
    }

    public void onAdAppDownloadStart(StyleAdEntity ad) {
        Log.d(TAG, "download start " + ad.mUniqueKey);
    }

    public void onAdAppDownloadSucceed(StyleAdEntity ad, String apkPath) {
        Log.d(TAG, "download done " + ad.mUniqueKey + " " + apkPath);
    }

    public void onAdAppInstall(StyleAdEntity ad) {
        Log.d(TAG, "install " + ad.mUniqueKey);
    }

    public void onAdAppActive(StyleAdEntity ad) {
        Log.d(TAG, "active " + ad.mUniqueKey);
    }
}
