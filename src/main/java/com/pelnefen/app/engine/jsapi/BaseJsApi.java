/*
 * Builds the JSON string returned to JavaScript: an errMsg made of the API name, a colon and the
 * result, plus any data entries.
 */
package com.pelnefen.app.engine.jsapi;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public abstract class BaseJsApi extends JsApiBase {
    public final String buildResult(String result, Map<String, Object> data) {
        Map<String, Object> map = new HashMap<>();
        map.put("errMsg", getName() + ":" + result);
        if (data != null) {
            map.putAll(data);
        }
        return new JSONObject(map).toString();
    }
}
