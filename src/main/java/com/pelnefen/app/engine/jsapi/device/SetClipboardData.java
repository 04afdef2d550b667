/*
 * Puts the script's "data" string on the primary clipboard as unlabelled plain text. The work is
 * done on the UI thread, and success or failure is reported from there.
 */
package com.pelnefen.app.engine.jsapi.device;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.utils.Logger;
import com.pelnefen.app.engine.web.ServiceWebView;
import com.galrenex.leto.game.base.utils.MainHandler;

import org.json.JSONObject;

public class SetClipboardData extends AsyncJsApi {

    public static final String NAME = "setClipboardData";

    @Override
    public void invokeService(final ServiceWebView webView, final JSONObject data, int seq) {
        final int callbackId = seq;
        // invokeService returns before the clipboard is written; the callback fires later, from
        // the posted runnable.
        MainHandler.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                try {
                    final ClipboardManager clipboard = (ClipboardManager) webView.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    // optString gives "" when "data" is absent, so the clipboard is set to empty
                    // text; a null clipboard service throws here and is reported as a failure.
                    clipboard.setPrimaryClip(ClipData.newPlainText(null, data.optString("data")));
                    callbackOk(webView, callbackId);
                } catch (Exception e) {
                    Logger.e("JsApi", e);
                    callbackFail(webView, callbackId);
                }
            }
        });
    }
}
