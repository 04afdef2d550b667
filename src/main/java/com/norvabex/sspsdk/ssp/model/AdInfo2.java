package com.norvabex.sspsdk.ssp.model;

import com.norvabex.sspsdk.constant.AdMaterial;
import com.norvabex.sspsdk.constant.AdType;
import com.norvabex.sspsdk.constant.ClickArea;
import com.norvabex.sspsdk.constant.DeliverType;
import com.norvabex.sspsdk.constant.ReportKey;
import com.norvabex.sspsdk.ssp.tracking.StatEventType;
import com.norvabex.sspsdk.ssp.tracking.TrackingType;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One ad of a mixer answer, or one empty time slice of a slot (an unfilled stretch that still
 * reports its impression). It keeps its ad JSON and reads from it the creative, the play lengths
 * (milliseconds), the order within the slot, the tag, the delivery type and, per tracking event,
 * the URLs to ping:
 * {"adId", "title", "description", "creative": {"url", "type"}, "material", "order", "tag",
 * "deliverType", "length", "maxDuration", "skipTime", "videoDuration", "trueViewTime",
 * "trackings": {"impression": [url], ...}}.
 * It also keeps the state the event reporter reads: the report params of the last events, which
 * trackings and stats were already sent (each is sent once; a play state reset lets the playback
 * ones go again), the play progress and the last click.
 */
public final class AdInfo2 {

    private final int id;
    private final AdResponse response;
    private final boolean empty;
    private final int[] trackingTimeouts;
    private JSONObject adJson = new JSONObject();
    private final Map<TrackingType, List<String>> trackings = new HashMap<>();
    private String trackingKeys = "";
    private final Map<String, Object> reportParams = new HashMap<>();
    private final Map<ReportKey, Object> eventParams = new EnumMap<>(ReportKey.class);
    private final EnumSet<TrackingType> tracked = EnumSet.noneOf(TrackingType.class);
    private final EnumSet<StatEventType> reported = EnumSet.noneOf(StatEventType.class);
    private int progress;
    private int playDuration;
    private int clicks;
    private long lastClickTime;

    public AdInfo2(int id, AdResponse response, boolean empty, int[] trackingTimeouts) {
        this.id = id;
        this.response = response;
        this.empty = empty;
        this.trackingTimeouts = trackingTimeouts;
    }

    public void parseAd(JSONObject data) {
        adJson = data;
        parseTrackings(data.optJSONObject("trackings"));
    }

    /** A slice reads its trackings like an ad; the slot's params go with each of its pings. */
    public void parseEmptyAd(JSONObject slice, Map<String, Object> params) {
        adJson = slice;
        if (params != null) {
            reportParams.putAll(params);
        }
        parseTrackings(slice.optJSONObject("trackings"));
    }

    private void parseTrackings(JSONObject data) {
        if (data == null) {
            return;
        }
        StringBuilder keys = new StringBuilder();
        for (TrackingType type : TrackingType.values()) {
            JSONArray urls = data.optJSONArray(type.key);
            if (urls == null || urls.length() == 0) {
                continue;
            }
            List<String> list = new ArrayList<>();
            for (int i = 0; i < urls.length(); i++) {
                String url = urls.optString(i);
                if (!url.isEmpty()) {
                    list.add(url);
                }
            }
            trackings.put(type, list);
            if (keys.length() > 0) {
                keys.append(',');
            }
            keys.append(type.key);
        }
        trackingKeys = keys.toString();
    }

    public int getId() {
        return id;
    }

    public boolean isEmpty() {
        return empty;
    }

    public AdResponse getResponse() {
        return response;
    }

    public AdRequest2 getRequest() {
        return response == null ? null : response.request;
    }

    public JSONObject getAdJson() {
        return adJson;
    }

    public String getAdId() {
        return adJson.optString("adId");
    }

    public String getTitle() {
        return adJson.optString("title");
    }

    public String getCreativeUrl() {
        JSONObject creative = adJson.optJSONObject("creative");
        return creative == null ? "" : creative.optString("url");
    }

    public String getCreativeType() {
        JSONObject creative = adJson.optJSONObject("creative");
        return creative == null ? "" : creative.optString("type");
    }

    /** The ad JSON, where the ad's extra keys (apkName, deeplink, detailPage, isSkippable ...) are. */
    public JSONObject getExtra() {
        return adJson;
    }

    public JSONObject getExtraJson() {
        return adJson;
    }

    /** The creative's JSON (url, type, interactiveStyle, clickTitle, clickDescription). */
    public JSONObject getCreativeJson() {
        JSONObject creative = adJson.optJSONObject("creative");
        return creative == null ? new JSONObject() : creative;
    }

    public AdMaterial getMaterial() {
        return getAdMaterial();
    }

    public String getDownloadUrl() {
        return adJson.optString("downloadUrl");
    }

    public String getSource() {
        return adJson.optString("source");
    }

    public int getPlayType() {
        return adJson.optInt("playType");
    }

    public int getPageType() {
        return adJson.optInt("pageType");
    }

    /** How long a splash shows the ad, in milliseconds (its "length", else 5 s). */
    public int getDisplayDuration() {
        int length = getLength();
        return length > 0 ? length : 5000;
    }

    /** What the last shown splash leaves for the next request: the ad's id. */
    public String getReportValue() {
        return getIdentifier();
    }

    /** Milliseconds of a reward video before the reward (its "length"). */
    public int getCountDownMs() {
        return getLength();
    }

    /** Milliseconds before a reward video may be closed, -1 for only at the end. */
    public int getCloseDelayMs() {
        return adJson.optInt("closeDelay", -1);
    }

    /** Milliseconds of play after which the true view is counted. */
    public int getTrueViewDelayMs() {
        return getTrueViewTime();
    }

    public String getAdLogo() {
        return adJson.optString("adLogo");
    }

    public String getSourceType() {
        return adJson.optString("sourceType");
    }

    /** A seed for the view's stable random figures: the ad's identifier. */
    public String getSeed() {
        return getIdentifier();
    }

    public String getImageUrl() {
        return "image".equals(getCreativeType()) ? getCreativeUrl() : adJson.optString("imageUrl");
    }

    /** "video" or "image". */
    public String getMediaType() {
        return getCreativeType();
    }

    public boolean isVideo() {
        return "video".equals(getCreativeType());
    }

    public String getCoverUrl() {
        return adJson.optString("background");
    }

    /** The video's width:height ratio. */
    public String getVideoRatio() {
        return adJson.optString("videoRatio", "16:9");
    }

    public String getClickUrl() {
        return adJson.optString("detailPage");
    }

    public long getApkSize() {
        return adJson.optLong("apkSize");
    }

    public String getButtonText() {
        return adJson.optString("buttonText");
    }

    public String getAdName() {
        return adJson.optString("appName");
    }

    public String getIconUrl() {
        return adJson.optString("appIcon");
    }

    /** How a click gets to the advertised thing (landing page, download, deeplink). */
    public AdMaterial getDownloadType() {
        return getAdMaterial();
    }

    public AdMaterial getInteractionType() {
        return getAdMaterial();
    }

    public String getTemplateType() {
        return adJson.optString("templateType");
    }

    private int playState;
    private int playTime;

    /** The banner video's play state kept for the next view of the ad. */
    public synchronized int getPlayState() {
        return playState;
    }

    public synchronized void setPlayState(int playState) {
        this.playState = playState;
    }

    public synchronized void setPlayTime(int playTime) {
        this.playTime = playTime;
    }

    public synchronized int getPlayTime() {
        return playTime;
    }

    public String getTag() {
        return adJson.optString("tag");
    }

    public int getOrder() {
        return adJson.optInt("order");
    }

    public DeliverType getDeliverType() {
        return DeliverType.of(adJson.optInt("deliverType"));
    }

    public int getLength() {
        return adJson.optInt("length");
    }

    public int getMaxDuration() {
        return adJson.optInt("maxDuration");
    }

    public int getSkipTime() {
        return adJson.optInt("skipTime");
    }

    /** The video's URL (the creative's). */
    public String getVideoUrl() {
        return getCreativeUrl();
    }

    /** The video's length in milliseconds. */
    public int getDuration() {
        return getVideoDuration();
    }

    public int getVideoDuration() {
        return adJson.optInt("videoDuration");
    }

    /** The names of the tracking events this ad has URLs for, comma separated. */
    public String getTrackingKeys() {
        return trackingKeys;
    }

    public List<String> getTrackingUrls(TrackingType type) {
        List<String> urls = trackings.get(type);
        return urls == null ? Collections.<String>emptyList() : urls;
    }

    public int[] getTrackingTimeouts() {
        return trackingTimeouts;
    }

    /** The slot's params of an empty slice, then the params of the events so far, by key name. */
    public Map<String, Object> getReportParams() {
        Map<String, Object> all = new HashMap<>(reportParams);
        synchronized (eventParams) {
            for (Map.Entry<ReportKey, Object> e : eventParams.entrySet()) {
                all.put(e.getKey().name().toLowerCase(), e.getValue());
            }
        }
        return all;
    }

    public String getIdentifier() {
        String adId = getAdId();
        return adId.isEmpty() ? String.valueOf(id) : adId;
    }

    public AdType getAdType() {
        AdRequest2 request = getRequest();
        return request == null ? AdType.UNKNOW : request.getAdType();
    }

    public AdMaterial getAdMaterial() {
        return AdMaterial.of(adJson.optInt("material"));
    }

    public List<AdInfo2> getEmptyAds() {
        return response == null ? null : response.getEmptyAds();
    }

    public int getTrueViewTime() {
        return adJson.optInt("trueViewTime", getVideoDuration());
    }

    /** A true view is counted only for ads that name the play time it takes. */
    public boolean isCounterValid() {
        return adJson.has("trueViewTime");
    }

    public void putReportParams(Map<ReportKey, Object> params) {
        synchronized (eventParams) {
            for (Map.Entry<ReportKey, Object> e : params.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    eventParams.put(e.getKey(), e.getValue());
                }
            }
        }
    }

    public void putReportParam(ReportKey key, int value) {
        synchronized (eventParams) {
            eventParams.put(key, value);
        }
    }

    public Object getReportParam(ReportKey key) {
        synchronized (eventParams) {
            return eventParams.get(key);
        }
    }

    public ClickArea getClickArea() {
        Object area = getReportParam(ReportKey.KEY_CLICK_AREA);
        return area instanceof ClickArea ? (ClickArea) area : null;
    }

    /** True the first time for each tracking type (until a play state reset). */
    public synchronized boolean shouldTrack(TrackingType type) {
        return tracked.add(type);
    }

    /** True the first time for each stat event (until a play state reset). */
    public synchronized boolean shouldReportStat(StatEventType type) {
        return reported.add(type);
    }

    public synchronized void setProgress(int progress) {
        this.progress = progress;
        playDuration = Math.max(playDuration, progress);
    }

    public synchronized int getProgress() {
        return progress;
    }

    public synchronized int getPlayDuration() {
        return playDuration;
    }

    /** Ready for (another) play: see resetPlayState. */
    public void prepare() {
        resetPlayState();
    }

    /** A new play of the same ad: progress from zero, and its playback events may go again. */
    public synchronized void resetPlayState() {
        progress = 0;
        playDuration = 0;
        tracked.removeAll(EnumSet.of(TrackingType.TRACKING_START, TrackingType.TRACKING_1Q, TrackingType.TRACKING_MID,
                TrackingType.TRACKING_3Q, TrackingType.TRACKING_COMPLETE, TrackingType.TRACKING_TRUEVIEW));
        reported.removeAll(EnumSet.of(StatEventType.AD_START, StatEventType.AD_1Q, StatEventType.AD_MID,
                StatEventType.AD_3Q, StatEventType.AD_COMPLETE, StatEventType.ST_VIDEO_PLAY_DURATION));
    }

    public synchronized long getLastClickTime() {
        return lastClickTime;
    }

    public synchronized void setLastClickTime(long time) {
        lastClickTime = time;
    }

    public synchronized void onClicked() {
        clicks++;
    }

    public synchronized int getClicks() {
        return clicks;
    }
}
