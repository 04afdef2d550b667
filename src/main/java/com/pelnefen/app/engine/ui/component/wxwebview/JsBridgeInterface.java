/*
 * Receives ready notices and set-result payloads from page script and hands each string to a
 * BridgeListener; with a null listener both calls do nothing.
 */
package com.pelnefen.app.engine.ui.component.wxwebview;

import android.webkit.JavascriptInterface;

public class JsBridgeInterface {
    private BridgeListener listener;

    JsBridgeInterface(BridgeListener listener) {
        this.listener = listener;
    }

    @JavascriptInterface
    public void onReadyMessage(String msg) {
        if (listener != null) {
            listener.onReady(msg);
        }
    }

    @JavascriptInterface
    public void onSetResultMessage(String msg) {
        if (listener != null) {
            listener.onSetResult(msg);
        }
    }


    public interface BridgeListener {
        void onReady(String msg);

        void onSetResult(String msg);
    }
}
