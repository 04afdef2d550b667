/*
 * Handles navigateBackMiniProgram by passing the raw parameters to the app container and letting
 * its listener decide the reply. Nothing is sent from this method itself, so the script waits
 * until the container calls onSuccess or onFail.
 */
package com.pelnefen.app.engine.jsapi.navigation;

import com.pelnefen.app.engine.interfaces.IJsApiListener;
import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.ServiceWebView;

import java.util.Map;

import org.json.JSONObject;

/**
 * js exec method, navigateBackMiniProgram
 */
public class NavigateBackMiniProgram extends AsyncJsApi {
    public static final String NAME = "navigateBackMiniProgram";

    @Override
    public void invokeService(final ServiceWebView view, JSONObject param, final int callbackId) {
        view.getInterfaceManager().getAppContainer().navigateBackMiniProgram(new IJsApiListener() {
            @Override
            public void onSuccess(Map<String, Object> map) {
                // The container's map becomes the success payload unchanged.
                invokeCallbackOk(view, callbackId, map);
            }

            @Override
            public void onFail(String s) {
                callbackFailWithMessage(view, callbackId, "fail:" + s);
            }
        }, param);
    }
}
