package com.norvabex.sspsdk.ssp.model;

import com.norvabex.sspsdk.constant.DeliverType;
import com.norvabex.sspsdk.ssp.tracking.TrackingType;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One ad of a mixer answer, or one empty time slice of a slot (an unfilled stretch that still
 * reports its impression). It keeps its ad JSON and reads from it the creative, the play lengths
 * (milliseconds), the order within the slot, the tag, the delivery type and, per tracking event,
 * the URLs to ping:
 * {"adId", "title", "description", "creative": {"url", "type"}, "order", "tag", "deliverType",
 * "length", "maxDuration", "skipTime", "videoDuration", "trackings": {"impression": [url], ...}}.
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

    public Map<String, Object> getReportParams() {
        return reportParams;
    }
}
