/*
 * Keeps the fully qualified names of known ad-SDK activities and package prefixes, and uses them
 * to tell whether an ad screen is at the front of the current task. getSupportAdPlatform probes
 * the classpath with isExist and builds a map from platform key to an AdClassMapping holding the
 * adapter class names for each ad form. isAdActivityShowing turns a platform key into a package
 * prefix. It then calls isAdActivity, which reads the newest running task from ActivityManager and
 * compares its root and top activities with the app's own package and that prefix. isMulInstanceAd
 * and isPerferSandboxAdInWitheList are stateless checks on a platform key and an ad type; the
 * second reads a shared static array from MGCSharedModel.
 */
package com.galrenex.leto.game.base.be.util;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.galrenex.leto.game.base.be.bean.AdClassMapping;
import com.galrenex.leto.game.base.mgc.model.MGCSharedModel;

import java.util.HashMap;
import java.util.List;

/**
 * All members are static and the class keeps no mutable state of its own, so every method can be
 * called from any point with no set-up. Only the public String arrays and the methods can be
 * reached from outside.
 */
public class AdUtil {
    //sdk页面
    private static final String zhihe_reward_activity = "com.zhihe.ad.tsdk.zhihe.ui.ZHRewardVideoActivity";
    private static final String zhihe_reward_activity_2
            = "com.zhihe.ad.tsdk.zhihe.ui.ZHRewardVideo2Activity";
    private static final String zhihe_app_web_activity = "com.zhihe.ad.vo.ui.AppWebActivity";
    private static final String zhihe_app_web_activity_2 = "com.zhihe.ad.vo.ui.AppWeb2Activity";
    /**
     * These five strings are identical to the gdt_* constants further down, so the zhi and gdt
     * lists both match the same activities.
     */
    private static final String zhihe_gdt_ad_activity = "com.qq.e.ads.ADActivity";
    private static final String zhihe_gdt_ad_activity_p = "com.qq.e.ads.PortraitADActivity";
    private static final String zhihe_gdt_ad_activity_l = "com.qq.e.ads.LandscapeADActivity";
    private static final String zhihe_gdt_reward_activity_p = "com.qq.e.ads.RewardvideoPortraitADActivity";
    private static final String zhihe_gdt_reward_activity_l = "com.qq.e.ads.RewardvideoLandscapeADActivity";

    /**
     * Holds the single entry of sigmob_ad_activity_list.
     */
    private static final String sigmob_reward_activity = "com.sigmob.sdk.base.common.AdActivity";

    /**
     * The reward activity and the browser activity are in the same package, and both go into
     * huiju_ad_activity_list.
     */
    private static final String huiju_reward_activity = "com.joomob.sdk.common.ads.JMRewardActivity";
    private static final String huiju_reward_browser_activity = "com.joomob.sdk.common.ads.JMBrowserActivity";

    /**
     * Despite the _l suffix, only one of each is declared, and both go into
     * juliang_ad_activity_list.
     */
    private static final String juliang_reward_activity_l = "com.uniplay.adsdk.AdActivity";
    private static final String juliang_interstitial_activity_l = "com.uniplay.adsdk.InterstitialAdActivity";

    /**
     * Used only by lightingbox_ad_activity_list; its package prefix is also the one that
     * isAdActivityShowing uses for the "shandianhezisdk" key.
     */
    private static final String lightingbox_reward_activity_p = "com.pelridex.sdk.ad.video.RewardVideoActivity";

    /**
     * Portrait, landscape, proxy-base and download activities are each listed separately, because
     * matching is by exact prefix and no one entry covers the others.
     */
    private static final String ks_reward_activity_p = "com.kwad.sdk.api.proxy.app.KsRewardVideoActivity";
    private static final String ks_reward_activity_l = "com.kwad.sdk.api.proxy.app.KSRewardLandScapeVideoActivity";
    private static final String ks_proxy_activity = "com.kwad.sdk.api.proxy.BaseProxyActivity";
    private static final String ks_proxy_fragment_activity = "com.kwad.sdk.api.proxy.BaseProxyFragmentActivity";
    private static final String ks_full_video_activity_p = "com.kwad.sdk.api.proxy.app.KsFullScreenVideoActivity";
    private static final String ks_full_video_activity_l = "com.kwad.sdk.api.proxy.app.KsFullScreenLandScapeVideoActivity";
    private static final String ks_feed_download_activity_p = "com.kwad.sdk.api.proxy.app.FeedDownloadActivity";


    /**
     * Every name from here to tt_playable_landing_page_activity starts with the tt package prefix
     * declared below, so the "toutiao" prefix check in isAdActivityShowing already matches them.
     */
    private static final String tt_reward_activity = "com.bytedance.sdk.openadsdk.activity.TTRewardVideoActivity";
    private static final String tt_full_video_activity = "com.bytedance.sdk.openadsdk.activity.TTFullScreenVideoActivity";
    private static final String tt_delegate_activity = "com.bytedance.sdk.openadsdk.activity.TTDelegateActivity";
    private static final String tt_reward_express_activity = "com.bytedance.sdk.openadsdk.activity.TTRewardExpressVideoActivity";
    private static final String tt_full_express_video_activity = "com.bytedance.sdk.openadsdk.activity.TTFullScreenExpressVideoActivity";
    private static final String tt_landing_page_activity = "com.bytedance.sdk.openadsdk.activity.TTLandingPageActivity";
    private static final String tt_video_landing_page_activity= "com.bytedance.sdk.openadsdk.activity.TTVideoLandingPageActivity";
    private static final String tt_playable_landing_page_activity= "com.bytedance.sdk.openadsdk.activity.TTPlayableLandingPageActivity";
    /**
     * These two download activities lie outside the tt package prefix, so only isAdActivityRunning
     * with tt_ad_activity_list can detect them; the prefix check in isAdActivityShowing cannot.
     */
    private static final String tt_download_task_delete_activity="com.ss.android.socialbase.appdownloader.view.DownloadTaskDeleteActivity";
    private static final String tt_download_task_unknown_activity="com.ss.android.socialbase.appdownloader.view.JumpUnknownSourceActivity";

    /**
     * Portrait, landscape and generic variants are all listed, because the device orientation
     * decides which one the SDK starts.
     */
    private static final String gdt_ad_activity_p = "com.qq.e.ads.PortraitADActivity";
    private static final String gdt_ad_activity_l = "com.qq.e.ads.LandscapeADActivity";
    private static final String gdt_ad_activity = "com.qq.e.ads.ADActivity";
    private static final String gdt_reward_activity_p = "com.qq.e.ads.RewardvideoPortraitADActivity";
    private static final String gdt_reward_activity_l = "com.qq.e.ads.RewardvideoLandscapeADActivity";

    ///baidu页面
    private static final String baidu_reward_activity = "com.baidu.mobads.production.rewardvideo" +
            ".MobRewardVideoActivity";

    /**
     * Unlike the other names, this activity is in this library's own package. It is the only entry
     * in default_ad_activity_list, which is the fallback check in isAdActivityShowing.
     */
    private static final String mgc_api_reward_activity_p = "com.galrenex.leto.game.base.main" +
                    ".LetoRewardedVideoActivity";
    /**
     * The reward and full-video names go into maplehaze_ad_activity_list;
     * maplehaze_extra_activity_p is declared but appears in no list.
     */
    private static final String maplehaze_reward_activity_p = "com.maplehaze.adsdk" +
            ".MHRewardVideoActivity";

    private static final String maplehaze_full_video_activity_p = "com.maplehaze.adsdk" +
                    ".MHFullVideoActivity";
    private static final String maplehaze_extra_activity_p = "com.maplehaze.adsdk.extra" +
            ".NSActivity";

    /**
     * Each public list is meant for isAdActivityRunning, which returns true as soon as any entry
     * matches the front task. Entry order therefore only changes how many task queries are made,
     * not the result. The arrays are mutable, so a caller that writes into them changes what later
     * checks match.
     */
    public static final String[] zhi_ad_activity_list = new String[]{
            zhihe_reward_activity, zhihe_reward_activity_2,
            zhihe_app_web_activity, zhihe_app_web_activity_2,
            zhihe_gdt_ad_activity, zhihe_gdt_ad_activity_p, zhihe_gdt_ad_activity_l,
            zhihe_gdt_reward_activity_p, zhihe_gdt_reward_activity_l};

    /**
     * One-element list; isAdActivityRunning treats it like any other list.
     */
    public static final String[] sigmob_ad_activity_list = new String[]{
            sigmob_reward_activity
    };

    /**
     * Covers both the reward screen and the in-ad browser, so a click-through page also counts as
     * showing an ad.
     */
    public static final String[] huiju_ad_activity_list = new String[]{
            huiju_reward_activity,
            huiju_reward_browser_activity
    };

    public static final String[] juliang_ad_activity_list = new String[]{
            juliang_reward_activity_l,
            juliang_interstitial_activity_l
    };

    /**
     * Seven entries, one for each launchable SDK activity, because a proxy activity and the
     * concrete video activities have different class names.
     */
    public static final String[] ks_ad_activity_list = new String[]{
            ks_reward_activity_p,
            ks_reward_activity_l,
            ks_proxy_activity,
            ks_proxy_fragment_activity,
            ks_full_video_activity_p,
            ks_full_video_activity_l,
            ks_feed_download_activity_p
    };

    /**
     * The longest list; it includes the landing-page and download-helper screens, so the check
     * stays true after the user taps through an ad.
     */
    public static final String[] tt_ad_activity_list = new String[]{
            tt_reward_activity,
            tt_reward_express_activity,
            tt_full_video_activity,
            tt_full_express_video_activity,
            tt_landing_page_activity,
            tt_video_landing_page_activity,
            tt_playable_landing_page_activity,
            tt_delegate_activity,
            tt_download_task_delete_activity,
            tt_download_task_unknown_activity

    };

    /**
     * Same five class names as the gdt entries of zhi_ad_activity_list, in a different order.
     */
    public static final String[] gdt_ad_activity_list = new String[]{
            gdt_ad_activity,
            gdt_reward_activity_p,
            gdt_reward_activity_l,
            gdt_ad_activity_p,
            gdt_ad_activity_l
    };

    /**
     * The baidu activity name is built from two concatenated literals, which the compiler joins
     * into one constant.
     */
    public static final String[] baidu_ad_activity_list = new String[]{
            baidu_reward_activity
    };

    /**
     * Only reward and full-video screens are listed, so maplehaze_extra_activity_p never makes
     * isAdActivityRunning return true.
     */
    public static final String[] maplehaze_ad_activity_list = new String[]{
            maplehaze_reward_activity_p,
            maplehaze_full_video_activity_p
    };

    /**
     * Single entry for the lightning-box reward screen.
     */
    public static final String[] lightingbox_ad_activity_list = new String[]{
            lightingbox_reward_activity_p
    };

    /**
     * Used by isAdActivityShowing for the "default" key and for any key without its own case.
     */
    public static final String[] default_ad_activity_list = new String[]{
            mgc_api_reward_activity_p
    };


    //广点通
    private static final String ad_activity_package_name_gdt = "com.qq.e.ads";
    //百度
    private static final String ad_activity_package_name_baidu = "com.baidu.mobads";
    /**
     * These package prefixes are given to isAdActivity as the className argument, so each one
     * matches every activity class in that package tree. For example, the tt prefix matches both
     * TTRewardVideoActivity and TTLandingPageActivity.
     */
    private static final String ad_activity_package_name_zhihe = "com.zhihe.ad";
    //今日头条
    private static final String ad_activity_package_name_tt = "com.bytedance.sdk";
    // sigmob
    private static final String ad_activity_package_name_sigmob = "com.sigmob.sdk";
    /**
     * Read only by the "huiju" case of isAdActivityShowing.
     */
    private static final String ad_activity_package_name_huiju = "com.joomob.sdk";

    /**
     * Read only by the "shandianhezisdk" case of isAdActivityShowing.
     */
    private static final String ad_activity_package_name_lightingbox = "com.pelridex.sdk";

    //oppo
    private static final String ad_activity_package_name_oppo = "com.oppo.mobad";

    //vivo
    private static final String ad_activity_package_name_vivo = "com.vivo.mobilead";

    //xiaomi
    private static final String ad_activity_package_name_xiaomi = "com.miui.zeus.mimo.sdk";

    //lenovo
    private static final String ad_activity_package_name_lenovo = "com.chance.ads";

    //huawei
    private static final String ad_activity_package_name_huawei = "com.huawei.openalliance.ad";

    /**
     * Read only by the "kssdk" case; it also covers the proxy classes in ks_ad_activity_list.
     */
    private static final String ad_activity_package_name_ks = "com.kwad.sdk";

    /**
     * Only the "fusion" case of isAdActivityShowing reads this prefix.
     */
    private static final String ad_activity_package_name_maplehaze = "com.maplehaze.adsdk";

    // 聚量
    private static final String ad_activity_package_name_juliang = "com.uniplay.adsdk";

    //凤飞
    private static final String ad_activity_package_name_fengfei = "com.fengfei.ffadsdk";

    //neomobi
    private static final String ad_activity_package_name_neomobi = "com.mobi.mobiadsdk";

    // reaper
    private static final String ad_activity_package_name_reaper = "com.fighter";

    //魅族
    private static final String ad_activity_package_name_meizu = "com.meizu.ads";

    /**
     * Builds a new map from platform key to adapter class names. Each block probes one adapter's
     * manager class with isExist and, if it loads, fills an AdClassMapping with the names for the
     * ad forms that adapter supports. Forms that are not set are left at AdClassMapping's
     * defaults. If no adapter is on the classpath, the result is an empty map; it is never null.
     */
    public static HashMap<String, AdClassMapping> getSupportAdPlatform() {
        // A fresh map on every call means callers can change their copy freely. It also means each
        // call repeats about thirty Class.forName probes, so callers that need the map often
        // should keep the result.
        HashMap<String, AdClassMapping> map = new HashMap<>();
        // Only the manager class is probed; the banner, splash, video and other names are stored
        // without being checked, so a later lookup of one of them can still fail.
        if (isExist("com.pelnefen.game.ad.xiaomi.XiaoMiADManager")) {
            AdClassMapping mapping = new AdClassMapping();
            mapping.setManager("com.pelnefen.game.ad.xiaomi.XiaoMiADManager");
            mapping.setBanner("com.pelnefen.game.ad.xiaomi.XiaoMiBannerAD");
            mapping.setSplash("com.pelnefen.game.ad.xiaomi.XiaoMiSplashAD");
            mapping.setRewardedVideo("com.pelnefen.game.ad.xiaomi.XiaoMiVideoAD");
            mapping.setInterstitial("com.pelnefen.game.ad.xiaomi.XiaoMiInterstitialAD");
            map.put("xiaomi", mapping);
        }

        // The setter order differs from block to block; it has no effect because each setter fills
        // its own field.
        if (isExist("com.pelnefen.game.ad.oppo.OppoADManager")) {
            AdClassMapping mapping = new AdClassMapping();
            mapping.setManager("com.pelnefen.game.ad.oppo.OppoADManager");
            mapping.setBanner("com.pelnefen.game.ad.oppo.OppoBannerAD");
            mapping.setSplash("com.pelnefen.game.ad.oppo.OppoSplashAD");
            mapping.setInterstitial("com.pelnefen.game.ad.oppo.OppoInterstitialAD");
            mapping.setRewardedVideo("com.pelnefen.game.ad.oppo.OppoVideoAD");
            map.put("oppo", mapping);
        }

        // No rewarded-video class is set for this key, so any code that asks for one gets
        // AdClassMapping's default.
        if (isExist("com.pelnefen.game.ad.vivo.VivoADManager")) {
            AdClassMapping mapping = new AdClassMapping();
            mapping.setManager("com.pelnefen.game.ad.vivo.VivoADManager");
            mapping.setBanner("com.pelnefen.game.ad.vivo.VivoBannerAD");
            mapping.setSplash("com.pelnefen.game.ad.vivo.VivoSplashAD");
            mapping.setInterstitial("com.pelnefen.game.ad.vivo.VivoInterstitialAD");
            map.put("vivo", mapping);
        }
        if (isExist("com.pelnefen.game.ad.baidu.BaiduADManager")) {
            AdClassMapping mapping = new AdClassMapping();
            mapping.setManager("com.pelnefen.game.ad.baidu.BaiduADManager");
            mapping.setBanner("com.pelnefen.game.ad.baidu.BaiduBannerAD");
            mapping.setRewardedVideo("com.pelnefen.game.ad.baidu.BaiduVideoAD");
            mapping.setSplash("com.pelnefen.game.ad.baidu.BaiduSplashAD");
            mapping.setInterstitial("com.pelnefen.game.ad.baidu.BaiduInterstitialAD");
            map.put("baidu", mapping);
        }
        // The same full-video class is given for both the full-video and the interstitial-video
        // forms, so both forms load one adapter class.
        if (isExist("com.pelnefen.game.ad.toutiao.ToutiaoADManager")) {
            AdClassMapping mapping = new AdClassMapping();
            mapping.setManager("com.pelnefen.game.ad.toutiao.ToutiaoADManager");
            mapping.setBanner("com.pelnefen.game.ad.toutiao.ToutiaoBannerAD");
            mapping.setSplash("com.pelnefen.game.ad.toutiao.ToutiaoSplashAD");
            mapping.setRewardedVideo("com.pelnefen.game.ad.toutiao.ToutiaoVideoAD");
            mapping.setFullVideo("com.pelnefen.game.ad.toutiao.ToutiaoFullVideoAD");
            mapping.setInterstitial("com.pelnefen.game.ad.toutiao.ToutiaoInterstitialAD");
            mapping.setInterstitialVideo("com.pelnefen.game.ad.toutiao.ToutiaoFullVideoAD");
            mapping.setFeed("com.pelnefen.game.ad.toutiao.ToutiaoFeedAD");
            map.put("toutiao", mapping);
        }

        // As with toutiao, full-video and interstitial-video both point at one unified class.
        if (isExist("com.pelnefen.game.ad.gdt.GDTADManager")) {
            AdClassMapping mapping = new AdClassMapping();
            mapping.setManager("com.pelnefen.game.ad.gdt.GDTADManager");
            mapping.setBanner("com.pelnefen.game.ad.gdt.GDTBannerAD");
            mapping.setSplash("com.pelnefen.game.ad.gdt.GDTSplashAD");
            mapping.setRewardedVideo("com.pelnefen.game.ad.gdt.GDTVideoAD");
            mapping.setFullVideo("com.pelnefen.game.ad.gdt.GDTUnifiedInterstitialFullVideoAD");
            mapping.setFeed("com.pelnefen.game.ad.gdt.GDTFeedAD");
            mapping.setInterstitial("com.pelnefen.game.ad.gdt.GDTInterstitialAD");
            mapping.setInterstitialVideo("com.pelnefen.game.ad.gdt.GDTUnifiedInterstitialFullVideoAD");
            map.put("gdt", mapping);
        }
        if (isExist("com.pelnefen.game.ad.inmobi.InmobiADManager")) {
            AdClassMapping mapping = new AdClassMapping();
            mapping.setManager("com.pelnefen.game.ad.inmobi.InmobiADManager");
            mapping.setBanner("com.pelnefen.game.ad.inmobi.InmobiBannerAD");
            mapping.setSplash("com.pelnefen.game.ad.inmobi.InmobiSplashAD");
            mapping.setRewardedVideo("com.pelnefen.game.ad.inmobi.InmobiVideoAD");
            mapping.setInterstitial("com.pelnefen.game.ad.inmobi.InmobiInterstitialAD");
            map.put("inmobi", mapping);
        }
        if (isExist("com.pelnefen.game.ad.applovin.AppLovinADManager")) {
            AdClassMapping mapping = new AdClassMapping();
            mapping.setManager("com.pelnefen.game.ad.applovin.AppLovinADManager");
            mapping.setBanner("com.pelnefen.game.ad.applovin.ApplovinBannerAD");
            mapping.setSplash("com.pelnefen.game.ad.applovin.ApplovinSplashAD");
            mapping.setRewardedVideo("com.pelnefen.game.ad.applovin.ApplovinVideoAD");
            mapping.setInterstitial("com.pelnefen.game.ad.applovin.ApplovinInterstitialAD");
            map.put("applovin", mapping);
        }
        // Only a manager and a rewarded-video class are registered; every other form stays at its
        // default.
        if (isExist("com.pelnefen.game.ad.muzhiwan.MzwADManager")) {
            AdClassMapping mapping = new AdClassMapping();
            mapping.setManager("com.pelnefen.game.ad.muzhiwan.MzwADManager");
            mapping.setRewardedVideo("com.pelnefen.game.ad.muzhiwan.MzwVideoAD");
            map.put("muzhiwan", mapping);
        }
        if (isExist("com.pelnefen.game.ad.lenovo.LenovoADManager")) {
            AdClassMapping mapping = new AdClassMapping();
            mapping.setManager("com.pelnefen.game.ad.lenovo.LenovoADManager");
            mapping.setBanner("com.pelnefen.game.ad.lenovo.LenovoBannerAD");
            mapping.setInterstitial("com.pelnefen.game.ad.lenovo.LenovoInterstitialAD");
            mapping.setSplash("com.pelnefen.game.ad.lenovo.LenovoSplashAD");
            mapping.setRewardedVideo("com.pelnefen.game.ad.lenovo.LenovoVideoAD");
            map.put("lenovo", mapping);
        }
        if (isExist("com.pelnefen.game.ad.admob.AdmobADManager")) {
            AdClassMapping mapping = new AdClassMapping();
            mapping.setManager("com.pelnefen.game.ad.admob.AdmobADManager");
            mapping.setBanner("com.pelnefen.game.ad.admob.AdmobBannerAD");
            mapping.setInterstitial("com.pelnefen.game.ad.admob.AdmobInterstitialAD");
            mapping.setRewardedVideo("com.pelnefen.game.ad.admob.AdmobVideoAD");
            map.put("admob", mapping);
        }
        if (isExist("com.pelnefen.game.ad.ironsource.IronSourceADManager")) {
            AdClassMapping mapping = new AdClassMapping();
            mapping.setManager("com.pelnefen.game.ad.ironsource.IronSourceADManager");
            mapping.setBanner("com.pelnefen.game.ad.ironsource.IronSourceBannerAD");
            mapping.setInterstitial("com.pelnefen.game.ad.ironsource.IronSourceInterstitialAD");
            mapping.setRewardedVideo("com.pelnefen.game.ad.ironsource.IronSourceVideoAD");
            map.put("ironsource", mapping);
        }
        if (isExist("com.pelnefen.game.ad.unity.UnityADManager")) {
            AdClassMapping mapping = new AdClassMapping();
            mapping.setManager("com.pelnefen.game.ad.unity.UnityADManager");
            mapping.setBanner("com.pelnefen.game.ad.unity.UnityBannerAD");
            mapping.setInterstitial("com.pelnefen.game.ad.unity.UnityInterstitialAD");
            mapping.setRewardedVideo("com.pelnefen.game.ad.unity.UnityVideoAD");
            map.put("unity", mapping);
        }
        if (isExist("com.pelnefen.game.ad.mopub.MopubADManager")) {
            AdClassMapping mapping = new AdClassMapping();
            mapping.setManager("com.pelnefen.game.ad.mopub.MopubADManager");
            mapping.setBanner("com.pelnefen.game.ad.mopub.MopubBannerAD");
            mapping.setInterstitial("com.pelnefen.game.ad.mopub.MopubInterstitialAD");
            mapping.setRewardedVideo("com.pelnefen.game.ad.mopub.MopubVideoAD");
            map.put("mopub", mapping);
        }
        // Only banner and rewarded video are set; this key is also handled by isAdActivityShowing.
        if (isExist("com.pelnefen.game.ad.reaper.ReaperADManager")) {
            AdClassMapping mapping = new AdClassMapping();
            mapping.setManager("com.pelnefen.game.ad.reaper.ReaperADManager");
            mapping.setBanner("com.pelnefen.game.ad.reaper.ReaperBannerAD");
            mapping.setRewardedVideo("com.pelnefen.game.ad.reaper.ReaperVideoAD");
            map.put("reaper", mapping);
        }
        if (isExist("com.pelnefen.game.ad.fengfei.FengfeiADManager")) {
            AdClassMapping mapping = new AdClassMapping();
            mapping.setManager("com.pelnefen.game.ad.fengfei.FengfeiADManager");
            mapping.setInterstitial("com.pelnefen.game.ad.fengfei.FengfeiInterstitialAD");
            mapping.setBanner("com.pelnefen.game.ad.fengfei.FengfeiBannerAD");
            mapping.setRewardedVideo("com.pelnefen.game.ad.fengfei.FengfeiVideoAD");
            map.put("fengfei", mapping);
        }
        if (isExist("com.pelnefen.game.ad.juliang.JuliangADManager")) {
            AdClassMapping mapping = new AdClassMapping();
            mapping.setManager("com.pelnefen.game.ad.juliang.JuliangADManager");
            mapping.setBanner("com.pelnefen.game.ad.juliang.JuliangBannerAD");
            mapping.setRewardedVideo("com.pelnefen.game.ad.juliang.JuliangVideoAD");
            mapping.setFeed("com.pelnefen.game.ad.juliang.JuliangFeedAD");
            map.put("juliang", mapping);
        }
        // One probe registers three keys. Each gets its own AdClassMapping with only the manager
        // set, all naming the same manager class, so changing one mapping does not affect the
        // other two.
        if (isExist("com.pelnefen.game.ad.tm.TmADManager")) {
            AdClassMapping mapping = new AdClassMapping();
            mapping.setManager("com.pelnefen.game.ad.tm.TmADManager");
            map.put("tm", mapping);
            AdClassMapping mapping1 = new AdClassMapping();
            mapping1.setManager("com.pelnefen.game.ad.tm.TmADManager");
            map.put("integralwall", mapping1);
            AdClassMapping mapping2 = new AdClassMapping();
            mapping2.setManager("com.pelnefen.game.ad.tm.TmADManager");
            map.put("integralwallmix", mapping2);
        }

        if (isExist("com.pelnefen.game.ad.maplehaze.MaplehazeADManager")) {
            AdClassMapping mapping = new AdClassMapping();
            mapping.setManager("com.pelnefen.game.ad.maplehaze.MaplehazeADManager");
            mapping.setBanner("com.pelnefen.game.ad.maplehaze.MaplehazeBannerAD");
            mapping.setFeed("com.pelnefen.game.ad.maplehaze.MaplehazeFeedAD");
            mapping.setRewardedVideo("com.pelnefen.game.ad.maplehaze.MaplehazeRewardVideoAD");
            mapping.setFullVideo("com.pelnefen.game.ad.maplehaze.MaplehazeFullVideoAD");
            mapping.setSplash("com.pelnefen.game.ad.maplehaze.MaplehazeSplashAD");
            mapping.setInterstitial("com.pelnefen.game.ad.maplehaze.MaplehazeInterstitialAD");
            map.put("maplehaze", mapping);
        }

        // This manager lives outside the com.pelnefen.game.ad tree, and the key "mgc_ad" has no case
        // in isAdActivityShowing, so that key falls to the default activity list.
        if (isExist("com.vallavan.lib.leto.api.adpush.PushAppManager")) {
            AdClassMapping mapping = new AdClassMapping();
            mapping.setManager("com.vallavan.lib.leto.api.adpush.PushAppManager");
            map.put("mgc_ad", mapping);
        }
        if (isExist("com.pelnefen.game.ad.meizu.MeizuADManager")) {
            AdClassMapping mapping = new AdClassMapping();
            mapping.setManager("com.pelnefen.game.ad.meizu.MeizuADManager");
            mapping.setBanner("com.pelnefen.game.ad.meizu.MeizuBannerAD");
            mapping.setRewardedVideo("com.pelnefen.game.ad.meizu.MeizuVideoAD");
            mapping.setInterstitial("com.pelnefen.game.ad.meizu.MeizuInterstitialAD");
            map.put("meizu", mapping);
        }
        // The map key "shandianhezisdk" does not follow the package name. It is the same string
        // that isAdActivityShowing and isMulInstanceAd test, so all three must change together.
        if (isExist("com.pelnefen.game.ad.pelridex.PelridexADManager")) {
            AdClassMapping mapping = new AdClassMapping();
            mapping.setManager("com.pelnefen.game.ad.pelridex.PelridexADManager");
            mapping.setRewardedVideo("com.pelnefen.game.ad.pelridex.PelridexVideoAD");
            map.put("shandianhezisdk", mapping);
        }

        // Registered under "hongyisdk", which isMulInstanceAd reports as single-instance.
        if (isExist("com.pelnefen.game.ad.hongyi.HongyiADManager")) {
            AdClassMapping mapping = new AdClassMapping();
            mapping.setManager("com.pelnefen.game.ad.hongyi.HongyiADManager");
            mapping.setRewardedVideo("com.pelnefen.game.ad.hongyi.HongyiVideoAD");
            mapping.setBanner("com.pelnefen.game.ad.hongyi.HongyiBannerAD");
            mapping.setFeed("com.pelnefen.game.ad.hongyi.HongyiFeedAD");
            map.put("hongyisdk", mapping);
        }
        if (isExist("com.pelnefen.game.ad.topon.ToponADManager")) {
            AdClassMapping mapping = new AdClassMapping();
            mapping.setManager("com.pelnefen.game.ad.topon.ToponADManager");
            mapping.setRewardedVideo("com.pelnefen.game.ad.topon.ToponVideoAD");
            mapping.setBanner("com.pelnefen.game.ad.topon.ToponBannerAD");
            mapping.setFeed("com.pelnefen.game.ad.topon.ToponFeedAD");
            map.put("topon", mapping);
        }
        // The key "kssdk" must match the case label in isAdActivityShowing, or ad detection for
        // this adapter falls through to the default list.
        if (isExist("com.pelnefen.game.ad.kuaishou.KSADManager")) {
            AdClassMapping mapping = new AdClassMapping();
            mapping.setManager("com.pelnefen.game.ad.kuaishou.KSADManager");
            mapping.setRewardedVideo("com.pelnefen.game.ad.kuaishou.KSVideoAD");
            mapping.setInterstitial("com.pelnefen.game.ad.kuaishou.KSInterstitialAD");
            mapping.setFeed("com.pelnefen.game.ad.kuaishou.KSFeedAD");
            mapping.setFullVideo("com.pelnefen.game.ad.kuaishou.KSFullVideoAD");
            mapping.setSplash("com.pelnefen.game.ad.kuaishou.KSSplashAD");
            map.put("kssdk", mapping);
        }
        if (isExist("com.pelnefen.game.ad.neomobi.NeomobiADManager")) {
            AdClassMapping mapping = new AdClassMapping();
            mapping.setManager("com.pelnefen.game.ad.neomobi.NeomobiADManager");
            mapping.setRewardedVideo("com.pelnefen.game.ad.neomobi.NeomobiVideoAD");
            mapping.setFullVideo("com.pelnefen.game.ad.neomobi.NeomobiFullVideoAD");
            mapping.setBanner("com.pelnefen.game.ad.neomobi.NeomobiBannerAD");
            mapping.setFeed("com.pelnefen.game.ad.neomobi.NeomobiFeedAD");
            mapping.setInterstitial("com.pelnefen.game.ad.neomobi.NeomobiInterstitialAD");
            mapping.setSplash("com.pelnefen.game.ad.neomobi.NeomobiSplashAD");
            map.put("neomobi", mapping);
        }

        // Sigmob registers splash, rewarded and full video but no banner, and isMulInstanceAd
        // treats its key as single-instance.
        if (isExist("com.pelnefen.game.ad.sigmob.SigmobADManager")) {
            AdClassMapping mapping = new AdClassMapping();
            mapping.setManager("com.pelnefen.game.ad.sigmob.SigmobADManager");
            mapping.setSplash("com.pelnefen.game.ad.sigmob.SigmobSplashAD");
            mapping.setRewardedVideo("com.pelnefen.game.ad.sigmob.SigmobVideoAD");
            mapping.setFullVideo("com.pelnefen.game.ad.sigmob.SigmobFullVideoAD");
            map.put("sigmob", mapping);
        }
        if (isExist("com.pelnefen.game.ad.zhihe.ZhiheADManager")) {
            AdClassMapping mapping = new AdClassMapping();
            mapping.setManager("com.pelnefen.game.ad.zhihe.ZhiheADManager");
            mapping.setRewardedVideo("com.pelnefen.game.ad.zhihe.ZhiheVideoAD");
            mapping.setBanner("com.pelnefen.game.ad.zhihe.ZhiheBannerAD");
            mapping.setFeed("com.pelnefen.game.ad.zhihe.ZhiheFeedAD");
            mapping.setSplash("com.pelnefen.game.ad.zhihe.ZhiheSplashAD");
            map.put("zhihe", mapping);
        }
        // This key has a case in isAdActivityShowing, which checks the huawei package prefix.
        if (isExist("com.pelnefen.game.ad.huawei.HuaweiADManager")) {
            AdClassMapping mapping = new AdClassMapping();
            mapping.setManager("com.pelnefen.game.ad.huawei.HuaweiADManager");
            mapping.setRewardedVideo("com.pelnefen.game.ad.huawei.HuaweiVideoAD");
            mapping.setBanner("com.pelnefen.game.ad.huawei.HuaweiBannerAD");
            mapping.setFeed("com.pelnefen.game.ad.huawei.HuaweiFeedAD");
            mapping.setSplash("com.pelnefen.game.ad.huawei.HuaweiSplashAD");
            mapping.setInterstitial("com.pelnefen.game.ad.huawei.HuaweiInterstitialAD");
            map.put("huawei", mapping);
        }
        if (isExist("com.pelnefen.game.ad.huiju.HuijuADManager")) {
            AdClassMapping mapping = new AdClassMapping();
            mapping.setManager("com.pelnefen.game.ad.huiju.HuijuADManager");
            mapping.setRewardedVideo("com.pelnefen.game.ad.huiju.HuijuVideoAD");
            mapping.setBanner("com.pelnefen.game.ad.huiju.HuijuBannerAD");
            mapping.setFeed("com.pelnefen.game.ad.huiju.HuijuFeedAD");
            mapping.setSplash("com.pelnefen.game.ad.huiju.HuijuSplashAD");
            mapping.setInterstitial("com.pelnefen.game.ad.huiju.HuijuInterstitialAD");
            map.put("huiju", mapping);
        }
        // The "fusion" key is the one that isAdActivityShowing maps to the maplehaze package
        // prefix.
        if (isExist("com.pelnefen.game.ad.fusionsdk.FusionADManager")) {
            AdClassMapping mapping = new AdClassMapping();
            mapping.setManager("com.pelnefen.game.ad.fusionsdk.FusionADManager");
            mapping.setRewardedVideo("com.pelnefen.game.ad.fusionsdk.FusionVideoAD");
            mapping.setFullVideo("com.pelnefen.game.ad.fusionsdk.FusionFullVideoAD");
            mapping.setBanner("com.pelnefen.game.ad.fusionsdk.FusionBannerAD");
            mapping.setFeed("com.pelnefen.game.ad.fusionsdk.FusionFeedAD");
            mapping.setSplash("com.pelnefen.game.ad.fusionsdk.FusionSplashAD");
            mapping.setInterstitial("com.pelnefen.game.ad.fusionsdk.FusionInterstitialAD");
            map.put("fusion", mapping);
        }
        // The full-video form names an interstitial-full-video class that is separate from the
        // plain interstitial class.
        if (isExist("com.pelnefen.game.ad.mintegral.MintegralADManager")) {
            AdClassMapping mapping = new AdClassMapping();
            mapping.setManager("com.pelnefen.game.ad.mintegral.MintegralADManager");
            mapping.setRewardedVideo("com.pelnefen.game.ad.mintegral.MintegralVideoAD");
            mapping.setFullVideo("com.pelnefen.game.ad.mintegral.MintegralInterstitialFullVideoAD");
            mapping.setBanner("com.pelnefen.game.ad.mintegral.MintegralBannerAD");
            mapping.setFeed("com.pelnefen.game.ad.mintegral.MintegralFeedAD");
            mapping.setSplash("com.pelnefen.game.ad.mintegral.MintegralSplashAD");
            mapping.setInterstitial("com.pelnefen.game.ad.mintegral.MintegralInterstitialAD");
            map.put("mintegral", mapping);
        }
        if (isExist("com.pelnefen.game.ad.funshion.FunshionADManager")) {
            AdClassMapping mapping = new AdClassMapping();
            mapping.setManager("com.pelnefen.game.ad.funshion.FunshionADManager");
            mapping.setRewardedVideo("com.pelnefen.game.ad.funshion.FunshionVideoAD");
            mapping.setBanner("com.pelnefen.game.ad.funshion.FunshionBannerAD");
            mapping.setFeed("com.pelnefen.game.ad.funshion.FunshionFeedAD");
            mapping.setInterstitial("com.pelnefen.game.ad.funshion.FunshionInterstitialAD");
            map.put("funshion", mapping);
        }
        // Last probe; "dbtsdk" is one of the keys that isMulInstanceAd reports as single-instance.
        if (isExist("com.pelnefen.game.ad.dbtsdk.DbtsdkADManager")) {
            AdClassMapping mapping = new AdClassMapping();
            mapping.setManager("com.pelnefen.game.ad.dbtsdk.DbtsdkADManager");
            mapping.setRewardedVideo("com.pelnefen.game.ad.dbtsdk.DbtsdkVideoAD");
            mapping.setBanner("com.pelnefen.game.ad.dbtsdk.DbtsdkBannerAD");
            mapping.setSplash("com.pelnefen.game.ad.dbtsdk.DbtsdkSplashAD");
            mapping.setInterstitial("com.pelnefen.game.ad.dbtsdk.DbtsdkInterstitialAD");
            map.put("dbtsdk", mapping);
        }
        // Keys are distinct string literals, so no block overwrites another's entry.
        return map;
    }

    /**
     * Reads only the newest task and returns true when its root or its top activity has exactly
     * this package name and a class name starting with className. Example: with packageName
     * "app.pkg" and className "com.kwad.sdk", a top activity
     * app.pkg/com.kwad.sdk.api.proxy.app.KsRewardVideoActivity gives true. The root is checked
     * first; the top is checked only if the root does not match.
     */
    public static boolean isAdActivity(Context context, String packageName,
                                       String className) {
        // The cast needs the context to return ActivityManager for ACTIVITY_SERVICE, which the
        // Android platform does.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningTasks(1) asks for at most one task, the most recent, and get(0) takes it; an
        // empty list is treated like a null task entry.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        ActivityManager.RunningTaskInfo rti = tasks.isEmpty() ? null : tasks.get(0);
        // A null task entry gives false without reading baseActivity or topActivity.
        if (rti != null) {
            // 检查当前任务的根Activity和顶部Activity
            if (TextUtils.equals(rti.baseActivity.getPackageName(), packageName)
                    && rti.baseActivity.getClassName().startsWith(className))
                return true;
            else return TextUtils.equals(rti.topActivity.getPackageName(), packageName)
                    && rti.topActivity.getClassName().startsWith(className);

        } else return false;

    }

    /**
     * Returns false for a null or empty prefix; otherwise it checks the prefix against the app's
     * own package name. So it only matches ad activities declared in this application. Example: on
     * an app "app.pkg", the prefix "com.bytedance.sdk" matches the component
     * app.pkg/com.bytedance.sdk.activity.TTRewardVideoActivity.
     */
    public static boolean isAdActivity(Context context, String mActivity) {
        if (TextUtils.isEmpty(mActivity)) {
            return false;
        }
        return isAdActivity(context, context.getPackageName(), mActivity);
    }

    /**
     * Returns false for a null or empty list. It stops at the first entry whose class-name prefix
     * matches the front task under this app's package, so each entry checked costs its own
     * running-task query.
     */
    public static boolean isAdActivityRunning(Context context, String[] activityList) {
        if (activityList == null || activityList.length == 0) return false;
        // Stays false unless the loop finds a match; the break keeps later entries from being
        // checked.
        boolean for_return = false;
        for (String mActivity : activityList) {
            if (isAdActivity(context, context.getPackageName(), mActivity)) {
                for_return = true;
                break;
            }
        }
        return for_return;
    }

    /**
     * Turns a platform key into that SDK's package prefix and checks it with isAdActivity. Keys
     * with no case of their own, such as "mintegral" or "topon", take the default branch and only
     * check the built-in reward activity. adPlatform must not be null, because a switch on a null
     * String throws NullPointerException.
     */
    public static boolean isAdActivityShowing(Context context, String adPlatform) {
        switch (adPlatform) {
            case "toutiao":
                return isAdActivity(context, ad_activity_package_name_tt);
            case "gdt":
                return isAdActivity(context, ad_activity_package_name_gdt);
            case "huiju":
                return isAdActivity(context, ad_activity_package_name_huiju);
            case "sigmob":
                return isAdActivity(context, ad_activity_package_name_sigmob);
            case "huawei":
                return isAdActivity(context, ad_activity_package_name_huawei);
            case "baidu":
                return isAdActivity(context, ad_activity_package_name_baidu);
            case "juliang":
                return isAdActivity(context, ad_activity_package_name_juliang);
            case "shandianhezisdk":
                return isAdActivity(context, ad_activity_package_name_lightingbox);
            case "fengfei":
                return isAdActivity(context, ad_activity_package_name_fengfei);
            case "reaper":
                return isAdActivity(context, ad_activity_package_name_reaper);
            case "kssdk":
                return isAdActivity(context, ad_activity_package_name_ks);
            case "neomobi":
                return isAdActivity(context, ad_activity_package_name_neomobi);
            case "zhihe":
                return isAdActivity(context, ad_activity_package_name_zhihe);
            case "meizu":
                return isAdActivity(context, ad_activity_package_name_meizu);
            case "fusion":
                // The "fusion" key is checked against the maplehaze package prefix.
                return isAdActivity(context, ad_activity_package_name_maplehaze);
            // The lenovo, oppo, vivo and xiaomi prefixes apply only when those SDK activities run
            // under this app's package name.
            case "lenovo":
                return isAdActivity(context, ad_activity_package_name_lenovo);
            case "oppo":
                return isAdActivity(context, ad_activity_package_name_oppo);
            case "vivo":
                return isAdActivity(context, ad_activity_package_name_vivo);
            case "xiaomi":
                return isAdActivity(context, ad_activity_package_name_xiaomi);
            // "default" is listed explicitly but shares the body of the default branch.
            case "default":
            default:
                return isAdActivityRunning(context, default_ad_activity_list);
        }
    }

    /**
     * Reports whether the class can be loaded by name. Class.forName also runs the class's static
     * initializer the first time it succeeds. ClassNotFoundException and other Exceptions give
     * false. Linkage problems such as NoClassDefFoundError are Errors, not Exceptions, so they
     * propagate to the caller.
     */
    public static boolean isExist(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Treats a key as multi-instance unless it is empty or one of five listed keys. Example:
     * "dbtsdk" gives false and "gdt" gives true. A misspelled or unknown key also gives true,
     * because only the listed keys are excluded.
     */
    public static boolean isMulInstanceAd(String adPlatform) {
        if (TextUtils.isEmpty(adPlatform)) {
            return false;
        }
        switch (adPlatform) {
            case "dbtsdk":
            case "hongyisdk":
            case "sigmob":
            case "huiju":
            case "shandianhezisdk":
                return false;
            default:
                return true;
        }
    }

    /**
     * 是否在广告白名单中，如果在返回false，否则一律返回true
     *
     * @param adType int
     * @return boolean
     */
    public static boolean isPerferSandboxAdInWitheList(int adType) {
        // Reads the shared static array at each call, so changes made elsewhere to MGCSharedModel
        // show up on the next call.
        int[] whiteList = MGCSharedModel.prefer_sandbox_ad_white_list;
        // With no white list configured, every ad type gives true.
        if (whiteList == null) {
            return true;
        }
        // An empty array gives true because no element can match. Example: a white list {1, 3}
        // gives false for adType 3 and true for adType 2.
        if (whiteList.length > 0) {
            for (int tmp : whiteList) {
                if (tmp == adType) {
                    return false;
                }
            }
        }
        // Reached when no white-list element equals adType.
        return true;
    }
}
