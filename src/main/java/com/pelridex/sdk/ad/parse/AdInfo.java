/*
 * Parses one ad entry from a JSON response into nested plain objects. AdInfo.parse reads the
 * top-level keys and hands "admnative" to AdAssets.parse, which builds one Asset per element of
 * "assets" and an AppLink from "link"; each Asset also parses its own "link", and AppLink passes
 * "downloadtrackers" to Trackers.parse. Every parse method is a static factory that returns null
 * for null input and reads with the lenient opt getters, so missing keys yield empty strings, zero
 * or a stated default instead of an exception. String arrays are copied into new lists only when
 * present.
 */
package com.pelridex.sdk.ad.parse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Top-level ad record; it and its nested AdAssets, Asset, ImageInfo, Trackers and AppLink types
 * all declare Serializable.
 */
public final class AdInfo implements Serializable {
    public String source;
    public String uuid;
    /**
     * Null when "jump_protocol" is absent or not an array; an empty array gives an empty list, so
     * callers must tell the two apart.
     */
    public List<String> jumpProtocol;
    public String adSystem;
    private String impId;
    public AdAssets admNative;
    private String crid;
    public String orderId;
    public int sortOrder;
    public int priority;
    public int action;
    public String extraInfo;

    /**
     * 解析AdInfo数据
     */
    public static AdInfo parse(JSONObject jsonObject, String source) {
        // A null object yields null rather than an empty AdInfo, so callers must null-check the
        // result.
        if (jsonObject == null) return null;
        AdInfo adInfo = new AdInfo();
        try {
            adInfo.uuid = jsonObject.optString("uuid");
            // Elements are read with optString in JSON order with duplicates kept; a numeric
            // element such as 5 is stored as the string "5".
            JSONArray protocolJA = jsonObject.optJSONArray("jump_protocol");
            if (protocolJA != null) {
                List<String> protocolList = new ArrayList<>();
                for (int i = 0; i < protocolJA.length(); i++) {
                    protocolList.add(protocolJA.optString(i));
                }
                adInfo.jumpProtocol = protocolList;
            }
            // A missing "ad_system" gives the empty string, the same result a missing "uuid",
            // "impid" or "crid" gets through plain optString.
            adInfo.adSystem = jsonObject.optString("ad_system", "");
            adInfo.impId = jsonObject.optString("impid");
            // Null when "admnative" is absent or not an object, because AdAssets.parse returns
            // null for null input.
            adInfo.admNative = AdAssets.parse(jsonObject.optJSONObject("admnative"));
            adInfo.crid = jsonObject.optString("crid");
            // A missing "action" reads as 0, and so does a string that cannot be taken as a
            // number.
            adInfo.action = jsonObject.optInt("action");
            adInfo.extraInfo = jsonObject.optString("extra_info", "");
            // source comes from the caller, not the JSON, so two entries parsed with different
            // source arguments differ here even when their JSON matches.
            adInfo.source = source;
            return adInfo;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Image reference read from "url", "w" and "h"; its fields are private and in this code are
     * set by parse alone.
     */
    public static final class ImageInfo implements Serializable {

        /**
         * Null input gives null; missing keys give an empty url and a width and height of 0.
         */
        public static ImageInfo parse(JSONObject json) {
            if (json == null) return null;
            ImageInfo imageFN = new ImageInfo();
            try {
                imageFN.url = json.optString("url");
                imageFN.height = json.optInt("h");
                imageFN.width = json.optInt("w");
                return imageFN;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        private String url;
        private int height, width;


    }

    /**
     * One creative element of an ad: title, four image slots, logo, video and cover urls, an
     * AppLink, jump fields and playable fields, each read from a lowercase underscore key.
     */
    public static final class Asset implements Serializable {
        public int id;
        private int required;
        public String creativeType;
        public String title;
        private ImageInfo img, img2, img3, img4;
        public String logoUrl;
        public double star;
        public int commentNum;
        public String videoUrl;
        public double duration;
        public String coverUrl;
        public double timeout;
        public String data;
        private AppLink link;
        private long expStart, expTimeout;
        private int picLocOpt;
        public String wechat;
        public String jumpPackage;
        public String jumpTitle;
        public String jumpDeeplink;
        private String ctaText;
        public int rewardClosableTime;
        /**********可互动******/
        public String playableUrl;
        public String playableCoverUrl;
        private int playableLoadingStyle;
        private String playableLoadingImg;

        /**
         * Reads about thirty keys into a new Asset; nested image objects go to ImageInfo.parse and
         * "link" to AppLink.parse.
         */
        public static Asset parse(JSONObject json) {
            if (json == null) return null;
            Asset asset = new Asset();
            try {
                asset.id = json.optInt("id");
                asset.required = json.optInt("required");
                asset.creativeType = json.optString("creative_type");
                asset.title = json.optString("title");
                // Each of the four image slots is parsed independently, so any of them may be null
                // while the others are set.
                asset.img = ImageInfo.parse(json.optJSONObject("img"));
                asset.img2 = ImageInfo.parse(json.optJSONObject("img2"));
                asset.img3 = ImageInfo.parse(json.optJSONObject("img3"));
                asset.img4 = ImageInfo.parse(json.optJSONObject("img4"));

                asset.logoUrl = json.optString("logo_url");
                // star and duration fall back to 0 when the key is missing or not a number.
                asset.star = json.optDouble("star", 0);
                asset.commentNum = json.optInt("comment_num");
                asset.videoUrl = json.optString("video_url");
                asset.duration = json.optDouble("duration", 0);
                asset.coverUrl = json.optString("cover_url");
                // timeout falls back to 10, not 0, so an asset without "timeout" reports 10.
                asset.timeout = json.optDouble("timeout", 10);
                asset.data = json.optString("data");
                // This asset's own AppLink, parsed from the asset's "link" key and independent of
                // the AdAssets-level link.
                asset.link = AppLink.parse(json.optJSONObject("link"));
                // exp_st and exp_timeout are read as longs, so values beyond the int range keep
                // their full size; both default to 0.
                asset.expStart = json.optLong("exp_st", 0);
                asset.expTimeout = json.optLong("exp_timeout", 0);
                // pic_loc_opt falls back to 2 rather than 0 when absent.
                asset.picLocOpt = json.optInt("pic_loc_opt", 2);
                asset.wechat = json.optString("wechat");
                asset.jumpPackage = json.optString("jump_package");
                asset.jumpTitle = json.optString("jump_title");
                asset.jumpDeeplink = json.optString("jump_deeplink");
                asset.ctaText = json.optString("ctatext");
                asset.rewardClosableTime = json.optInt("reward_closable_time", 0);
                asset.playableUrl = json.optString("playable_url");
                asset.playableCoverUrl = json.optString("playable_cover_url");
                asset.playableLoadingStyle = json.optInt("playable_loading_style", 0);
                asset.playableLoadingImg = json.optString("playable_loading_img");

                return asset;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }


    /**
     * Groups an ad's Asset list with a shared AppLink, an ad_id string and the imptrackers
     * strings, all read from the "admnative" object.
     */
    public static final class AdAssets implements Serializable {
        private String adId;
        public AppLink link;
        public List<Asset> assets;
        public List<String> impTrackers;

        public static AdAssets parse(JSONObject json) {
            if (json == null) return null;
            AdAssets ad = new AdAssets();
            try {
                // One slot per array element, in JSON order: an element that is not an object
                // reaches Asset.parse as null, so the list can hold nulls. For example, an assets
                // array of an object followed by the string "x" gives a list of size 2 whose
                // second entry is null.
                JSONArray assetJA = json.optJSONArray("assets");
                if (assetJA != null) {
                    List<Asset> assetList = new ArrayList<>();
                    for (int i = 0; i < assetJA.length(); i++) {
                        assetList.add(Asset.parse(assetJA.optJSONObject(i)));
                    }
                    ad.assets = assetList;
                }
                // Null when "link" is absent; it is separate from each Asset's own link.
                ad.link = AppLink.parse(json.optJSONObject("link"));
                ad.adId = json.optString("ad_id");
                // Copied like jump_protocol: null when absent, an empty list for an empty array.
                JSONArray impTrackersJA = json.optJSONArray("imptrackers");
                if (impTrackersJA != null) {
                    List<String> trackerList = new ArrayList<>();
                    for (int i = 0; i < impTrackersJA.length(); i++) {
                        trackerList.add(impTrackersJA.optString(i));
                    }
                    ad.impTrackers = trackerList;
                }
                return ad;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Four string lists read from "startdownload", "startinstall", "finishinstall" and
     * "finishdownload"; each stays null when its key is missing, independently of the others.
     */
    public static final class Trackers implements Serializable {
        public List<String> startDownload;
        public List<String> startInstall;
        public List<String> finishInstall;
        public List<String> finishDownload;

        /**
         * Each key is handled on its own; for input {"startinstall":[]} only startInstall is set,
         * to an empty list, and the other three stay null.
         */
        public static Trackers parse(JSONObject json) {
            if (json == null) return null;
            Trackers ts = new Trackers();
            try {
                JSONArray startdownloadJA = json.optJSONArray("startdownload");
                if (startdownloadJA != null) {
                    List<String> startdownloadList = new ArrayList<>();
                    for (int i = 0; i < startdownloadJA.length(); i++) {
                        startdownloadList.add(startdownloadJA.optString(i));
                    }
                    ts.startDownload = startdownloadList;
                }

                JSONArray startinstallJA = json.optJSONArray("startinstall");
                if (startinstallJA != null) {
                    List<String> startinstallList = new ArrayList<>();
                    for (int i = 0; i < startinstallJA.length(); i++) {
                        startinstallList.add(startinstallJA.optString(i));
                    }
                    ts.startInstall = startinstallList;
                }

                JSONArray finishinstallJA = json.optJSONArray("finishinstall");
                if (finishinstallJA != null) {
                    List<String> finishinstallList = new ArrayList<>();
                    for (int i = 0; i < finishinstallJA.length(); i++) {
                        finishinstallList.add(finishinstallJA.optString(i));
                    }
                    ts.finishInstall = finishinstallList;
                }

                JSONArray finishdownloadJA = json.optJSONArray("finishdownload");
                if (finishdownloadJA != null) {
                    List<String> finishdownloadList = new ArrayList<>();
                    for (int i = 0; i < finishdownloadJA.length(); i++) {
                        finishdownloadList.add(finishdownloadJA.optString(i));
                    }
                    ts.finishDownload = finishdownloadList;
                }
                return ts;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Holds the package name, app name, url, deeplink and download type of an ad's link, plus the
     * download Trackers and eleven string lists, each read from the matching lowercase key.
     */
    public static final class AppLink implements Serializable {
        public String packageName;
        public String appName;
        public String url;
        private String deeplink;
        private List<String> activeTrackers;
        private List<String> actionTrackers;
        public int downloadType;
        public List<String> clickTrackers;
        private ArrayList<String> effectiveClickTrackers;
        public ArrayList<String> exitDetailTrackers;
        public ArrayList<String> jumpTrackers;
        private ArrayList<String> effectiveJumpTrackers;
        public ArrayList<String> finishPlayTrackers;
        public ArrayList<String> errorTrackers;
        public ArrayList<String> startDrawLottery;
        public ArrayList<String> finishDrawLottery;
        public Trackers downloadTrackers;

        /**
         * Fills the plain fields first, then the lists one key at a time; the order has no effect
         * on the result because each step reads a different key and writes a different field.
         */
        public static AppLink parse(JSONObject json) {
            if (json == null) return null;
            AppLink appLink = new AppLink();
            try {
                appLink.packageName = json.optString("package_name");
                // A missing "app_name" falls back to a fixed non-empty label, unlike the other
                // string fields, which fall back to the empty string.
                appLink.appName = json.optString("app_name", "应用");
                appLink.url = json.optString("url");
                appLink.deeplink = json.optString("deeplink");
                // download_type defaults to 0 when absent.
                appLink.downloadType = json.optInt("download_type", 0);
                // Every list below follows one pattern: a present array becomes a new list in JSON
                // order, while an absent key or a non-array value leaves the field null.
                JSONArray clicktrackersJA = json.optJSONArray("clicktrackers");
                if (clicktrackersJA != null) {
                    List<String> clicktrackersList = new ArrayList<>();
                    for (int i = 0; i < clicktrackersJA.length(); i++) {
                        clicktrackersList.add(clicktrackersJA.optString(i));
                    }
                    appLink.clickTrackers = clicktrackersList;
                }
                // Null when "downloadtrackers" is absent, since Trackers.parse returns null for
                // null input.
                appLink.downloadTrackers = Trackers.parse(json.optJSONObject("downloadtrackers"));

                JSONArray activetrackersJA = json.optJSONArray("activetrackers");
                if (activetrackersJA != null) {
                    List<String> activeTrackersList = new ArrayList<>();
                    for (int i = 0; i < activetrackersJA.length(); i++) {
                        activeTrackersList.add(activetrackersJA.optString(i));
                    }
                    appLink.activeTrackers = activeTrackersList;
                }
                JSONArray actiontrackersJA = json.optJSONArray("actiontrackers");
                if (actiontrackersJA != null) {
                    List<String> actionTrackersList = new ArrayList<>();
                    for (int i = 0; i < actiontrackersJA.length(); i++) {
                        actionTrackersList.add(actiontrackersJA.optString(i));
                    }
                    appLink.actionTrackers = actionTrackersList;
                }
                // The effective lists come from keys separate from their plain counterparts, so
                // "clicktrackers" and "effectiveclicktrackers" fill different fields even with the
                // same contents.
                JSONArray effectiveclickTrackerJA = json.optJSONArray("effectiveclicktrackers");
                if (effectiveclickTrackerJA != null) {
                    ArrayList<String> effectiveclickTrackersList = new ArrayList<>();
                    for (int i = 0; i < effectiveclickTrackerJA.length(); i++) {
                        effectiveclickTrackersList.add(effectiveclickTrackerJA.optString(i));
                    }
                    appLink.effectiveClickTrackers = effectiveclickTrackersList;
                }

                JSONArray exitdetailtrackerJA = json.optJSONArray("exitdetailtrackers");
                if (exitdetailtrackerJA != null) {
                    ArrayList<String> exitdetailtrackersList = new ArrayList<>();
                    for (int i = 0; i < exitdetailtrackerJA.length(); i++) {
                        exitdetailtrackersList.add(exitdetailtrackerJA.optString(i));
                    }
                    appLink.exitDetailTrackers = exitdetailtrackersList;
                }

                JSONArray jumptrackersJA = json.optJSONArray("jumptrackers");
                if (jumptrackersJA != null) {
                    ArrayList<String> jumptrackersList = new ArrayList<>();
                    for (int i = 0; i < jumptrackersJA.length(); i++) {
                        jumptrackersList.add(jumptrackersJA.optString(i));
                    }
                    appLink.jumpTrackers = jumptrackersList;
                }
                JSONArray effectivejumptrackersJA = json.optJSONArray("effectivejumptrackers");
                if (effectivejumptrackersJA != null) {
                    ArrayList<String> effectivejumptrackersList = new ArrayList<>();
                    for (int i = 0; i < effectivejumptrackersJA.length(); i++) {
                        effectivejumptrackersList.add(effectivejumptrackersJA.optString(i));
                    }
                    appLink.effectiveJumpTrackers = effectivejumptrackersList;
                }
                JSONArray finishplaytrackersJA = json.optJSONArray("finishplaytrackers");
                if (finishplaytrackersJA != null) {
                    ArrayList<String> finishplaytrackersList = new ArrayList<>();
                    for (int i = 0; i < finishplaytrackersJA.length(); i++) {
                        finishplaytrackersList.add(finishplaytrackersJA.optString(i));
                    }
                    appLink.finishPlayTrackers = finishplaytrackersList;
                }
                JSONArray errortrackersJA = json.optJSONArray("errortrackers");
                if (errortrackersJA != null) {
                    ArrayList<String> errortrackersList = new ArrayList<>();
                    for (int i = 0; i < errortrackersJA.length(); i++) {
                        errortrackersList.add(errortrackersJA.optString(i));
                    }
                    appLink.errorTrackers = errortrackersList;
                }

                JSONArray startdrawlotteryJA = json.optJSONArray("startdrawlottery");
                if (startdrawlotteryJA != null) {
                    ArrayList<String> startdrawlotteryList = new ArrayList<>();
                    for (int i = 0; i < startdrawlotteryJA.length(); i++) {
                        startdrawlotteryList.add(startdrawlotteryJA.optString(i));
                    }
                    appLink.startDrawLottery = startdrawlotteryList;
                }
                JSONArray finishdrawlotteryJA = json.optJSONArray("finishdrawlottery");
                if (finishdrawlotteryJA != null) {
                    ArrayList<String> finishdrawlotteryList = new ArrayList<>();
                    for (int i = 0; i < finishdrawlotteryJA.length(); i++) {
                        finishdrawlotteryList.add(finishdrawlotteryJA.optString(i));
                    }
                    appLink.finishDrawLottery = finishdrawlotteryList;
                }

                // Any list whose key was missing is still null here, so callers cannot assume
                // non-null lists on the returned object.
                return appLink;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
