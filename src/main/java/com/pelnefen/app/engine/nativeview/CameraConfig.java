/*
 * Builds a `CameraConfig` from JSON. mode, flash and needOutput fall back to `oldConfig` when the
 * JSON lacks them; scanArea and position come only from the new JSON.
 */
package com.pelnefen.app.engine.nativeview;

import android.graphics.Rect;

import org.json.JSONArray;
import org.json.JSONObject;

public class CameraConfig {
    String mode;
    String flash;
    boolean needOutput;
    String codeType;
    public JSONArray scanArea;
    public Rect position;

    public static CameraConfig fromJson(JSONObject jsonObject, CameraConfig oldConfig) {
        CameraConfig config = new CameraConfig();
        config.mode = jsonObject.optString("mode", oldConfig != null ? oldConfig.mode : "");
        config.flash = jsonObject.optString("flash", oldConfig != null ? oldConfig.flash : null);
        config.needOutput = jsonObject.optBoolean("needOutput", oldConfig != null ? oldConfig.needOutput : true);
        config.scanArea = jsonObject.optJSONArray("scan_area");
        JSONObject posJson = jsonObject.optJSONObject("position");
        if(posJson != null) {
            config.position = new Rect();
            config.position.left = posJson.optInt("left", 0);
            config.position.top = posJson.optInt("top", 0);
            // Width and height become the right and bottom edges. For example, left 10 and width
            // 100 give right 110. Without a position object, `position` stays null.
            config.position.right = config.position.left + posJson.optInt("width", 0);
            config.position.bottom = config.position.top + posJson.optInt("height", 0);
        }

        return config;
    }

}
