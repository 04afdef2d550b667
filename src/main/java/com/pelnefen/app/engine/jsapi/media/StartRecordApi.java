package com.pelnefen.app.engine.jsapi.media;

import com.galrenex.leto.game.base.utils.MainHandler;
import com.pelnefen.app.engine.interfaces.IJsApiListener;
import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.utils.FileNameUtils;
import com.pelnefen.app.engine.web.ServiceWebView;

import java.io.File;
import java.util.Map;

import org.json.JSONObject;

/**
 * Records from the microphone until stopRecord; answers with the wxfile://tmp_ path.
 */
public class StartRecordApi extends AsyncJsApi {
    public static final String NAME = "startRecord";

    @Override
    public void invokeService(final ServiceWebView webView, final JSONObject params, final int callbackId) {
        final String dir = FileNameUtils.getTmpDir(webView.getContext(), webView.getAppId());
        new File(dir).mkdirs();
        MainHandler.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                webView.getInterfaceManager().getAppContainer().startRecord(new IJsApiListener() {
                    @Override
                    public void onSuccess(Map<String, Object> data) {
                        // start, pause and resume only report progress; the call ends with the file
                        if (data != null && data.containsKey("tempFilePath")) {
                            callbackSuccess(webView, callbackId, data);
                        }
                    }

                    @Override
                    public void onFail(String reason) {
                        callbackFailWithMessage(webView, callbackId, reason);
                    }
                }, dir, params);
            }
        });
    }
}
