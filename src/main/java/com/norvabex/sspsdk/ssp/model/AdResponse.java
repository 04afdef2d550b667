/*
 * Parses an ad server JSON reply into a sorted list of playable ads, a list of empty-tracking
 * slices and totals that the player and reporters read. The constructor takes an id seed from the
 * request code id. parseSlots then picks one slot, parseSlot reads the slot fields and the empty
 * slices, and parseAds builds the ad list and its totals. Every AdInfo2 gets an id merged from
 * idSeed and a running serial shared by slices and ads, plus a back reference to this response.
 * All state is filled during construction, and the getters only read it.
 */
package com.norvabex.sspsdk.ssp.model;

import android.text.TextUtils;

import com.norvabex.sspsdk.constant.AdType;
import com.norvabex.sspsdk.constant.DeliverType;
import com.norvabex.sspsdk.util.ViewUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Ssp Ad response
 */
public final class AdResponse {
    /**
     * Number of untagged ads kept in ads, so it matches the list size after parsing.
     */
    private int                          adCount         = 0;
    /**
     * Stays null when no slot was chosen or the slot has no ads array, so getAds can return null.
     */
    List<AdInfo2>                        ads             = null;
    /**
     * Stays null unless the chosen slot has an emptyTracking object with a timeSlices array.
     */
    List<AdInfo2>                        emptyAds        = null;
    private int                          totalLength     = 0;
    private int                          totalPlayTime   = 0;
    private boolean                      skippable       = false;
    private int                          type;
    /**
     * Order of the last ad after sorting, which is the highest order. It stays 0 when there are no
     * untagged ads, so isLastOrder(0) is then true.
     */
    private int                          maxOrder        = 0;
    private int                          idSeed          = 0;
    /**
     * Incremented before each use, so the first AdInfo2 gets serial 1. Empty slices take their
     * numbers before the ads do.
     */
    private int                          serial          = 0;
    AdRequest2                           request         = null;
    private String                       adZoneId        = null;
    /**
     * Tagged ads are only counted here, per tag, and are never added to ads.
     */
    private final Map<String, Integer>   tagCounts       = new HashMap<>();
    /**
     * Union of the comma-split tracking keys of every parsed slice and ad. Duplicates collapse, so
     * getKeyCount returns the number of distinct keys.
     */
    private final Set<String>            keys            = new HashSet<>();
    private int                          duration        = 0;
    /**
     * Sum of cost + 1 over every non-null ad, tagged or not. untaggedCost is the same sum over
     * untagged ads only.
     */
    private int                          totalCost       = 0;
    private int                          untaggedCost    = 0;
    /**
     * Counts every non-null entry in the ads array, including tagged ones that never reach the ads
     * list.
     */
    private int                          adTotal         = 0;

    /**
     * request must be non-null because its code id is read before parsing. If the reply has no
     * adSlots, every field keeps its default.
     */
    public AdResponse(final AdRequest2 request, final JSONObject data) {
        this.request = request;
        idSeed = ViewUtils.toInt(request.getCodeId());
        parseSlots(data);
    }

    /**
     * Does nothing when adSlots is missing or empty. Otherwise it stores the raw reply on the
     * request and parses exactly one slot, or none if a non-realtime splash finds no active slot.
     */
    private void parseSlots(final JSONObject data) {
        final JSONArray adSlots = data.optJSONArray("adSlots");
        if (adSlots != null && adSlots.length() > 0) {
            request.setResponse(data);
            // These top-level timeouts go to every ad, and to empty slices that have none of their
            // own.
            int[] timeout = ViewUtils.toIntArray(data.optJSONArray("trackingTimeouts"));
            if (AdType.SPLASH.equals(request.getAdType()) && !request.isRealTime()) {
                // only the slot whose order item is active right now is used
                long now = System.currentTimeMillis() / 1000L;
                for (int i = 0, len = adSlots.length(); i < len; i++) {
                    JSONObject adSlot = adSlots.optJSONObject(i);
                    long startTime = adSlot.optLong("orderItemStartTime");
                    long endTime = adSlot.optLong("orderItemEndTime");
                    // optLong gives 0 for an absent field, so the zero checks reject slots that
                    // lack either time. The window is strict on both ends: with start 100 and end
                    // 200, now 150 matches, but now 100 or 200 does not.
                    if (0L != startTime && 0L != endTime && startTime < endTime && startTime < now && now < endTime) {
                        parseSlot(adSlot, timeout);
                        break;
                    }
                }
            } else {
                parseSlot(adSlots.optJSONObject(0), timeout);
            }
        }
    }

    private void parseSlot(final JSONObject data, final int[] timeout) {
        if (data == null || data.length() <= 0) {
            return;
        }
        // A null or empty slot returns early, leaving adZoneId, type and duration at their
        // defaults.
        adZoneId = data.optString("adZoneId");
        type = data.optInt("type", 0);
        // This is the slot's base duration, and parseAds later adds skippable pre-roll lengths to
        // it.
        duration = data.optInt("duration", 0);

        JSONObject emptyTracking = data.optJSONObject("emptyTracking");
        if (emptyTracking != null) {
            JSONArray timeSlices = emptyTracking.optJSONArray("timeSlices");
            if (timeSlices != null && timeSlices.length() >= 0) {
                emptyAds = new ArrayList<>();
                // One params map is shared by all slices and handed to each parseEmptyAd call.
                Map<String, Object> params = ViewUtils.jsonToMap(emptyTracking.optJSONObject("params"));
                JSONArray emptyTimeout = emptyTracking.optJSONArray("trackingTimeouts");
                // Slice-level timeouts replace the top-level ones only when they are present and
                // non-empty.
                int[] emptyTrackingTimeouts = (emptyTimeout != null && emptyTimeout.length() > 0)
                    ? ViewUtils.toIntArray(emptyTimeout) : timeout;
                for (int i = 0, len = timeSlices.length(); i < len; i++) {
                    JSONObject slice = timeSlices.optJSONObject(i);
                    if (slice != null) {
                        // Empty slices are built with the flag true and draw from the same serial
                        // counter as ads.
                        final AdInfo2 info = new AdInfo2(ViewUtils.mergeFlags(idSeed, ++serial), this, true,
                            emptyTrackingTimeouts);
                        info.parseEmptyAd(slice, params);
                        parseTrackingKeys(info.getTrackingKeys());
                        emptyAds.add(info);
                    }
                }
            }
        }
        // Runs after the slices, so ad serials follow slice serials. For example, two slices take
        // serials 1 and 2, and the first ad then gets 3.
        parseAds(data.optJSONArray("ads"), timeout);
    }

    /**
     * Walks the array and skips null entries. Every ad adds its keys, cost and tag count, but only
     * untagged ads join the list, which is then sorted by order.
     */
    private void parseAds(final JSONArray ads, final int[] timeout) {
        if (ads == null || ads.length() < 0) {
            return;
        }
        this.ads = new ArrayList<>();
        for (int i = 0, len = ads.length(); i < len; i++) {
            JSONObject data = ads.optJSONObject(i);
            if (data == null) {
                continue;
            }
            adTotal++;
            final AdInfo2 info = new AdInfo2(ViewUtils.mergeFlags(idSeed, ++serial), this, false, timeout);
            info.parseAd(data);
            parseTrackingKeys(info.getTrackingKeys());
            // Cost is half the length of the tracking key string, rounded down. For example,
            // "a,b,c" has length 5, so cost is 2 and totalCost grows by 3.
            int cost = info.getTrackingKeys().length() >> 1;
            totalCost += cost + 1;
            if (DeliverType.DELIVER_SKIPPABLE_PRE_ROLL.equals(info.getDeliverType())) {
                // Max duration is divided by 1000 in integer math, so 15500 adds 15.
                duration += (info.getMaxDuration() / 1000);
            }
            // A tagged ad still adds to keys, adTotal and totalCost, but it is left out of ads,
            // adCount, totalLength and untaggedCost.
            if (!TextUtils.isEmpty(info.getTag())) {
                String tag = info.getTag();
                Integer value = tagCounts.get(tag);
                if (value == null) {
                    tagCounts.put(tag, 1);
                } else {
                    tagCounts.put(tag, 1 + value);
                }
            } else {
                untaggedCost += (cost + 1);
                this.ads.add(info);
                adCount++;
                totalLength += info.getLength();
            }
        }
        // Sorts ascending by order, so maxOrder below can be read from the last element.
        Collections.sort(this.ads, new Comparator<AdInfo2>() {
            @Override
            public int compare(AdInfo2 info1, AdInfo2 info2) {
                return info1.getOrder() - info2.getOrder();
            }
        });

        // Guards the list read when every ad was tagged or the array was empty.
        if (adCount > 0) {
            maxOrder = this.ads.get(adCount - 1).getOrder();
        }
        // For roll requests, video durations are summed in order up to the first skippable
        // pre-roll. That ad adds its skip time instead, marks the response skippable and ends the
        // sum. For example, durations 15 and 30 followed by a skippable ad with skip time 5 give
        // 50.
        if (AdType.ROLL.equals(request.getAdType())) {
            for (AdInfo2 info : this.ads) {
                if (DeliverType.DELIVER_SKIPPABLE_PRE_ROLL.equals(info.getDeliverType())) {
                    totalPlayTime += info.getSkipTime();
                    this.skippable = true;
                    break;
                }
                totalPlayTime += info.getVideoDuration();
            }
        }
    }

    /**
     * Splits on commas and adds every token. An empty key string yields one empty token, and that
     * token is counted as a key.
     */
    private void parseTrackingKeys(final String keyStr) {
        String[] tokens = keyStr.split(",");
        keys.addAll(Arrays.asList(tokens));
    }

    public int getType() {
        return type;
    }

    public int getAdCount() {
        return adCount;
    }

    public List<AdInfo2> getAds() {
        return ads;
    }

    /** Roll ads: the play time of the ads to roll, in milliseconds. */
    public int getTotalDuration() {
        return totalPlayTime;
    }

    /** The slot's duration, in milliseconds. */
    public int getDurationLimit() {
        return duration * 1000;
    }

    public boolean isCloseEnabled() {
        return skippable;
    }

    public AdRequest2 getRequest() {
        return request;
    }

    public List<AdInfo2> getAdList() {
        return ads;
    }

    public List<AdInfo2> getAdInfos() {
        return ads;
    }

    public List<AdInfo2> getEmptyAds() {
        return emptyAds;
    }

    public int getTotalLength() {
        return totalLength;
    }

    /**
     * Compares against the highest order seen, so only the last ad of a sorted roll answers true.
     */
    public boolean isLastOrder(int order) {
        return order == maxOrder;
    }

    public int getTotalPlayTime() {
        return totalPlayTime;
    }

    public boolean isSkippable() {
        return skippable;
    }

    public int getTotalCost() {
        return totalCost;
    }

    public int getDuration() {
        return duration;
    }

    public int getKeyCount() {
        return keys.size();
    }

    /**
     * Formats the per-tag counts through ViewUtils, passing ";" and ":" as the separators.
     */
    public String getTagCounts() {
        return ViewUtils.buildQueryWithSeparators(tagCounts, ";", ":", true);
    }

    public int getAdTotal() {
        return adTotal;
    }

    public int getUntaggedCost() {
        return untaggedCost;
    }
}
