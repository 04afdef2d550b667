package com.pelnefen.app.engine.jsapi.subpackage;

import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.ServiceWebView;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads a subpackage; as it ships inside the package the task is done at once.
 */
public class CreateLoadSubpackageTaskApi extends AsyncJsApi {
    public static final String NAME = "createLoadSubpackageTask";

    @Override
    public void invokeService(final ServiceWebView webView, final JSONObject params, final int callbackId) {
        String name = params.optString("moduleName", params.optString("name", ""));
        if (!hasSubpackage(webView, name)) {
            callbackFailWithMessage(webView, callbackId, "fail:subpackage not found");
            return;
        }
        // the subpackage ships inside the package, so it is loaded as soon as it is asked for
        Map<String, Object> data = new HashMap<>();
        data.put("taskId", TASK_IDS.incrementAndGet());
        data.put("state", "success");
        data.put("progress", 100);
        callbackSuccess(webView, callbackId, data);
    }

    private static final AtomicInteger TASK_IDS = new AtomicInteger();

    /** True when name is the root of one of the package's subpackages (leto_ext.subPackages). */
    static boolean hasSubpackage(ServiceWebView webView, String name) {
        JSONObject ext = webView.getInterfaceManager().getMiniAppPackage().getLaunchConfig();
        JSONArray subs = ext == null ? null : ext.optJSONArray("subPackages");
        if (subs == null || name == null) {
            return false;
        }
        for (int i = 0; i < subs.length(); i++) {
            Object sub = subs.opt(i);
            String root = sub instanceof JSONObject ? ((JSONObject) sub).optString("root") : String.valueOf(sub);
            if (root.replaceAll("^/|/$", "").equals(name.replaceAll("^/|/$", ""))) {
                return true;
            }
        }
        return false;
    }
}
