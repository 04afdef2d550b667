package com.pelnefen.app.engine.jsapi.page.camera;

import com.galrenex.leto.game.base.utils.MainHandler;
import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.nativeview.NativeCameraView;
import com.pelnefen.app.engine.web.PageWebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Puts a native camera preview over the page; a camera failure is sent as onCameraError.
 */
public class InsertCameraApi extends AsyncJsApi {
    public static final String NAME = "insertCamera";

    @Override
    public void invokePage(final PageWebView webView, final JSONObject params, final int callbackId) {
        MainHandler.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                boolean inserted = webView.getNativeDeck().insertCamera(params, new NativeCameraView.CameraFailureListener() {
                    @Override
                    public void onCameraFailure(String reason) {
                        JSONObject event = new JSONObject();
                        try {
                            event.put("cameraId", params.optInt("cameraId", params.optInt("viewId")));
                            event.put("errMsg", reason);
                        } catch (JSONException ignored) {
                        }
                        webView.getServiceWebView().getWeixinJSCore().subscribeHandler("onCameraError", event.toString(), webView.getIndex());
                    }
                });
                if (inserted) {
                    callbackOk(webView, callbackId);
                } else {
                    callbackFail(webView, callbackId);
                }
            }
        });
    }
}
