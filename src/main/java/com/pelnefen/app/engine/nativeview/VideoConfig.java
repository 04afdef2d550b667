/*
 * Holds the options for a native video view and builds them from JSON. `fromJson` merges: most
 * keys missing from the JSON take the previous config's value, or a fixed default when there is no
 * previous config. `DanmuItem` parses the danmaku entries into text, colour and time.
 */
package com.pelnefen.app.engine.nativeview;

import android.graphics.Color;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoConfig {
    public int videoPlayerId;
    public String filePath;
    public String data;
    public boolean needEvent;
    public boolean enableDanmu;
    public boolean showDanmuBtn;
    public boolean showBasicControls;
    public boolean showCenterPlayBtn;
    public boolean autoplay;
    public boolean live;
    public boolean muted;
    public boolean pageGesture;
    public boolean loop;
    public boolean showProgress;
    public boolean showLiveBtn;
    public boolean showPlayBtn;
    public boolean showFullScreenBtn;
    public boolean enableProgressGesture;
    public String objectFit;
    public int direction;
    public String poster;
    public int initialTime;
    public ArrayList<DanmuItem> danmuList;

    /**
     * Some keys never inherit: objectFit defaults to an empty string, initialTime and
     * videoPlayerId default to 0, and danmuList is rebuilt from the JSON each time. Without an old
     * config, control-visibility flags default to true and behaviour flags such as autoplay, muted
     * and loop default to false.
     */
    public static VideoConfig fromJson(JSONObject jsonObject, VideoConfig old) {
        VideoConfig config = new VideoConfig();
        // Example: an update of only {"autoplay":true} over an old config keeps the old filePath
        // and poster, but resets objectFit to empty and danmuList to null.
        config.filePath = jsonObject.optString("filePath", old == null ? "" : old.filePath);
        config.data = jsonObject.optString("data", old == null ? "" : old.data);
        config.needEvent = jsonObject.optBoolean("needEvent", old == null ? false : old.needEvent);
        config.enableDanmu = jsonObject.optBoolean("enableDanmu", old == null ? false : old.enableDanmu);
        config.showDanmuBtn = jsonObject.optBoolean("showDanmuBtn", old == null ? true : old.showDanmuBtn);
        config.showBasicControls = jsonObject.optBoolean("showBasicControls", old == null ? true : old.showBasicControls);
        config.objectFit = jsonObject.optString("objectFit");
        config.autoplay = jsonObject.optBoolean("autoplay", old == null?false:old.autoplay);
        config.muted = jsonObject.optBoolean("muted", old == null?false:old.muted);
        config.loop = jsonObject.optBoolean("loop", old == null?false:old.loop);
        config.pageGesture = jsonObject.optBoolean("pageGesture", old == null ? false : old.pageGesture);
        config.initialTime = jsonObject.optInt("initialTime", 0);

        config.showProgress = jsonObject.optBoolean("showProgress", old == null ? true : old.showProgress);
        config.showLiveBtn = jsonObject.optBoolean("showLiveBtn", old == null ? true : old.showLiveBtn);
        config.live = jsonObject.optBoolean("live", old == null ? false : old.live);
        config.showPlayBtn = jsonObject.optBoolean("showPlayBtn", old == null ? true : old.showPlayBtn);
        config.showCenterPlayBtn = jsonObject.optBoolean("showCenterPlayBtn", old == null ? true : old.showCenterPlayBtn);
        config.showFullScreenBtn = jsonObject.optBoolean("showFullScreenBtn", old == null ? true : old.showFullScreenBtn);
        config.enableProgressGesture = jsonObject.optBoolean("enableProgressGesture", old == null ? true : old.enableProgressGesture);
        config.poster = jsonObject.optString("poster", old == null ? "" : old.poster);
        // Defaults to 90 when there is no previous config.
        config.direction = jsonObject.optInt("direction", old == null ? 90 : old.direction);
        config.danmuList = DanmuItem.parseList(jsonObject.optJSONArray("danmuList"));
        config.videoPlayerId = jsonObject.optInt("videoPlayerId", 0);
        return config;
    }

    public static class DanmuItem {
        public int time;
        public CharSequence text;
        public int color;

        /**
         * Returns null for a null entry so `parseList` can skip it. An empty or invalid colour
         * makes `parseColor` throw, and the colour falls back to white.
         */
        public static DanmuItem parse(JSONObject jsonObject) {
            if(jsonObject == null) return null;
            DanmuItem item = new DanmuItem();
            item.time = jsonObject.optInt("time", 0);
            item.text = jsonObject.optString("text", "");
            String colorValue = jsonObject.optString("color", "");
            try {
                item.color = Color.parseColor(colorValue);
            } catch (Exception e) {
                item.color = Color.WHITE;
            }
            return item;
        }

        /**
         * A null array gives null, not an empty list. Entries that are not objects come back null
         * from `optJSONObject` and are skipped, so the list can be shorter than the array.
         */
        public static ArrayList<DanmuItem> parseList(JSONArray array) {
            if(array == null) return null;
            ArrayList<DanmuItem> list = new ArrayList<>(array.length());
            for(int i = 0; i < array.length(); i++) {
                DanmuItem item = parse(array.optJSONObject(i));
                if(item != null) {
                    list.add(item);
                }
            }
            return list;
        }
    }

}
