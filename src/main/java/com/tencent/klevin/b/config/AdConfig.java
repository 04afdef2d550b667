/*
 * Holds the process-wide ad settings parsed from a JSON config: a global switch block, per-site
 * switches and per-template strategy items. parseConfig overwrites these fields in place and
 * rebuilds the strategy list. The getters read the fields back and fall back to fixed defaults
 * when a template has no strategy or a value is out of range. Every per-template getter goes
 * through findStrategy, so the first strategy that lists a template ID decides all of that
 * template's settings.
 */
package com.tencent.klevin.b.config;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdConfig {
    /**
     * Default 24*60*60 = 86400. It is replaced on every parse that gets this far, and gets the
     * same default when the key is absent.
     */
    private long requestInterval = 24*60*60;
    /**
     * -1 means not set yet. The first parse that reaches the copy step fixes it from globalStatus,
     * and later parses never change it.
     */
    private int apkDownloader = -1;
    /**
     * splash, reward and interstitial count as off only at 0, and the getters combine them with
     * the total switch. downloadDiog counts as on only at exactly 1.
     */
    private static class SiteStatus {
        private int splash = 1;
        private int reward = 1;
        private int interstitial = 1; // 开屏、激励、插屏开关
        private int downloadDiog = 1; // 下载对话框开关
    }
    /**
     * Filled from the klevinsdk object; when a config lacks that object, the values from the
     * previous parse are kept.
     */
    private static class GlobalStatus {
        private String configVer;
        private int totalStatus = 1;
        private int apkDownloader = 1;
        private long expireTime = 60*60*3;
        private int fileLogLevel = 4;
    }
    /**
     * templateIds lists the template IDs this strategy applies to. The other fields are read
     * through the per-template getters, which range-check them.
     */
    private static class StrategyItem {
        private List<Long> templateIds = new ArrayList<>();
        private int skipTime = 5;
        private int adInfo = 1;
        private int skipShowTime = 3; // 跳过按钮展示时间
        private int autoClick = 0;
        private int clickArea = 1;
        private int clickAreaEndcard = 1;
        private String adInfoText = "点击跳转至详情页";
        private int disableStreamVideo = 0;
        private int downloadDiog = 1;
    }

    private GlobalStatus globalStatus = new GlobalStatus();
    private SiteStatus siteStatus = new SiteStatus();
    private List<StrategyItem> strategies = new ArrayList<>();
    private static volatile AdConfig INSTANCE = null;
    private AdConfig() {}
    public static AdConfig getInstance() {
        if (INSTANCE == null) {
            synchronized (AdConfig.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AdConfig();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Scans in list order and returns null when no item lists the ID. contains works on the boxed
     * value because Long.equals compares values, so an ID of 7 matches a stored 7L.
     */
    private StrategyItem findStrategy(long templateID) {
        StrategyItem strategyItem = null;
        for (StrategyItem item : strategies) {
            if (item.templateIds.contains(templateID)) {
                strategyItem = item;
                break;
            }
        }
        return strategyItem;
    }

    /**
     * 是否关闭流媒体视频播放的开关。
     */
    public boolean isStreamVideoDisabled(long templateID) {
        StrategyItem strategyItem = findStrategy(templateID);
        // Only an exact 1 disables streaming; 2 or a missing strategy leaves it on.
        if ((strategyItem != null ? strategyItem.disableStreamVideo : 0) == 1) {
            return true;
        }
        return false;
    }

    /**
     * Runs once, and any exception makes it return false. Fields are assigned as parsing goes. A
     * failure partway, such as a non-numeric teamplate entry making getLong throw, keeps the
     * values set so far and leaves strategies with only the items added before it.
     */
    public boolean parseConfig(String str) {
        boolean parseStatus = false;
        do {
            try {
                JSONObject json = new JSONObject(str);
                requestInterval = json.optLong("request_interval", 60*60*24);
                JSONObject globalJson = json.optJSONObject("klevinsdk");
                if (globalJson != null) {
                    globalStatus.configVer = globalJson.optString("config_ver");
                    globalStatus.totalStatus = globalJson.optInt("ad_total_status", 1);
                    globalStatus.apkDownloader = globalJson.optInt("ad_apk_downloader", 1);
                    globalStatus.expireTime = globalJson.optLong("ad_expire_time", 60 * 60 * 3);
                    globalStatus.fileLogLevel = globalJson.optInt("file_log_level", 4);
                }
                // Copied only while unset. For example, a first config with ad_apk_downloader 0
                // keeps the downloader disabled even if a later config sends 1.
                if (apkDownloader == -1) {
                    apkDownloader = globalStatus.apkDownloader;
                }
                JSONObject siteStatusJson = json.optJSONObject("ad_site_status");
                if (siteStatusJson != null) {
                    siteStatus.splash = siteStatusJson.optInt("ad_splash", 1);
                    siteStatus.reward = siteStatusJson.optInt("ad_reward", 1);
                    siteStatus.interstitial = siteStatusJson.optInt("ad_interstial", 1);
                    // Inside a present ad_site_status object, a missing ad_download_diog reads as
                    // 0, whereas the field starts at 1 when no such object was ever parsed.
                    siteStatus.downloadDiog = siteStatusJson
                            .optInt("ad_download_diog", 0);
                }
                JSONArray strategiesJson = json.optJSONArray("ad_strategy");
                // Cleared before rebuilding, so a config without ad_strategy drops all earlier
                // strategies, and every template then falls back to the getter defaults.
                strategies.clear();
                if (strategiesJson != null && strategiesJson.length() > 0) {
                    for (int j = 0; j < strategiesJson.length(); ++j) {
                        JSONObject strategyJson = strategiesJson.optJSONObject(j);
                        if (strategyJson == null) {
                            continue;
                        }
                        StrategyItem item = new StrategyItem();
                        // A strategy without this array has no template IDs, so findStrategy never
                        // returns it.
                        JSONArray tplArray = strategyJson.optJSONArray("teamplate");
                        if (tplArray != null && tplArray.length() > 0) {
                            for (int i = 0; i < tplArray.length(); ++i) {
                                long tplID = tplArray.getLong(i);
                                item.templateIds.add(tplID);
                            }
                        }
                        item.skipTime = strategyJson.optInt("skip_time", 5);
                        item.skipShowTime = strategyJson.optInt("skip_show_time", 3);
                        item.adInfo = strategyJson.optInt("ad_info", 1);
                        item.adInfoText = strategyJson.optString("ad_info_text", "点击跳转至详情页");
                        item.autoClick = strategyJson.optInt("auto_click", 0);
                        item.clickArea = strategyJson.optInt("click_area", 1);
                        item.clickAreaEndcard = strategyJson.optInt("click_area_endcard", 1);
                        item.disableStreamVideo = strategyJson.optInt("disable_stream_video", 0);
                        item.downloadDiog = strategyJson
                                .optInt("ad_download_diog", 1);
                        strategies.add(item);
                    }
                }
                parseStatus = true;
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } while (false);
        return parseStatus;
    }

    /**
     * 是否展示广告信息按钮。
     */
    public int getAdInfo(long templateID) {
        StrategyItem strategyItem = findStrategy(templateID);
        // Negative values fall back to 1; 0 and positive values pass through.
        if (strategyItem != null && strategyItem.adInfo >= 0) {
            return strategyItem.adInfo;
        }
        return 1;
    }

    /**
     * 得到广告的过期时间
     */
    public long getExpireTime() {
        return globalStatus.expireTime;
    }

    /**
     * 得到sdk配置的下载逻辑。
     */
    public int getApkDownloader() {
        return apkDownloader;
    }

    /**
     * 广告信息按钮展示文案。
     */
    public String getAdInfoText(long templateID) {
        StrategyItem strategyItem = findStrategy(templateID);
        // Null or empty text falls back to the built-in default text.
        if (strategyItem != null && !TextUtils.isEmpty(strategyItem.adInfoText)) {
            return strategyItem.adInfoText;
        }
        return "点击跳转至详情页";
    }

    /**
     * 广告页点击区域开关，取值 0~2，其他取值返回 1
     */
    public int getClickArea(long templateID) {
        StrategyItem strategyItem = findStrategy(templateID);
        // Only 0, 1 or 2 pass; 3 or -1, for example, give 1.
        if (strategyItem != null && strategyItem.clickArea >= 0 && strategyItem.clickArea <= 2) {
            return strategyItem.clickArea;
        }
        return 1;
    }

    public long getRequestInterval() {
        return requestInterval;
    }

    /**
     * 广告页尾帧点击区域开关
     */
    public int getClickAreaEndcard(long templateID) {
        StrategyItem strategyItem = findStrategy(templateID);
        // Only 0 or 1 pass; anything else, such as 2, gives 1.
        if (strategyItem != null && strategyItem.clickAreaEndcard >= 0
                && strategyItem.clickAreaEndcard <= 1) {
            return strategyItem.clickAreaEndcard;
        }
        return 1;
    }

    /**
     * 是否开启了下载弹框
     */
    public boolean isDownloadDiogEnabled() {
        // Only exactly 1 enables this; neither the total switch nor any template strategy is
        // consulted.
        return siteStatus.downloadDiog == 1;
    }

    /**
     * 跳过按钮展示时机
     */
    public int getSkipShowTime(long templateID) {
        StrategyItem strategyItem = findStrategy(templateID);
        // Unlike getSkipTime, 0 is allowed here; negative values give 3.
        if (strategyItem != null && strategyItem.skipShowTime >= 0) {
            return strategyItem.skipShowTime;
        }
        return 3;
    }

    /**
     * 插屏开关是否已开启
     */
    public boolean isInterstitialEnabled() {
        return isTotalStatusOn() && siteStatus.interstitial != 0;
    }

    /**
     * 跳过时间
     */
    public int getSkipTime(long templateID) {
        StrategyItem strategyItem = findStrategy(templateID);
        // Must be positive; 0 or a negative value gives 5.
        if (strategyItem != null && strategyItem.skipTime > 0) {
            return strategyItem.skipTime;
        }
        return 5;
    }

    /**
     * 全站开关是否已开启
     */
    public boolean isTotalStatusOn() {
        // Any non-zero value counts as on, and the splash, reward and interstitial checks all
        // require it.
        return globalStatus.totalStatus != 0;
    }

    /**
     * 激励开关是否已开启
     */
    public boolean isRewardEnabled() {
        return isTotalStatusOn() && siteStatus.reward != 0;
    }

    /**
     * 模板策略的下载弹框开关是否已开启
     */
    public boolean isStrategyDiogEnabled(long templateID) {
        StrategyItem strategyItem = findStrategy(templateID);
        // Enabled when no strategy matches; only an explicit 0 disables it.
        if ((strategyItem != null ? strategyItem.downloadDiog : 1) != 0) {
            return true;
        }
        return false;
    }

    /**
     * 开屏开关是否已开启
     */
    public boolean isSplashEnabled() {
        return isTotalStatusOn() && siteStatus.splash != 0;
    }

    /**
     * klevinsdk 提供的下载器是否已经关闭
     */
    public boolean isDownloaderDisabled() {
        // True only for 0; the unset value -1 and every other value count as enabled.
        return getApkDownloader() == 0;
    }
}
