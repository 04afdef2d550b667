/*
 * Reads the first item of the primary clipboard clip as text and returns it under "data" through
 * the asynchronous callback for seq. A missing clipboard service reports failure. An empty
 * clipboard or a first item with no text still succeeds, with an empty string.
 */
package com.pelnefen.app.engine.jsapi.device;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.ServiceWebView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetClipboardData extends AsyncJsApi {

    public static final String NAME = "getClipboardData";

    @Override
    public void invokeService(final ServiceWebView webView, JSONObject args, int seq) {
        final int callbackId = seq;

        final ClipboardManager clipboard = (ClipboardManager) webView.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null) {
            callbackFail(webView, callbackId);
            return;
        }
        // Starting from "" is what lets empty or non-text clips end in an ok callback rather than
        // a failure.
        String clipString = "";
        final ClipData clip = clipboard.getPrimaryClip();
        if (clip != null && clip.getItemCount() > 0) {
            final ClipData.Item item = clip.getItemAt(0);
            if (item.getText() != null) {
                clipString = clip.getItemAt(0).getText().toString();
            }
        }

        final Map<String, Object> ret = new HashMap<>();
        ret.put("data", clipString);
        invokeCallbackOk(webView, callbackId, ret);
    }
}
