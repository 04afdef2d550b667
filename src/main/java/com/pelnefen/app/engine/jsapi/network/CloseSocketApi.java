package com.pelnefen.app.engine.jsapi.network;

import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.web.ServiceWebView;

import org.json.JSONObject;

import okhttp3.WebSocket;

/**
 * Closes an open WebSocket.
 */
public class CloseSocketApi extends AsyncJsApi {
    public static final String NAME = "closeSocket";

    @Override
    public void invokeService(final ServiceWebView webView, final JSONObject params, final int callbackId) {
        String socketTaskId = params.optString("socketTaskId");
        WebSocket socket = webView.getInterfaceManager().getWebSocketManager().getSocket(socketTaskId);
        if (socket == null) {
            callbackFailWithMessage(webView, callbackId, "fail:socket is not connected");
            return;
        }
        socket.close(params.optInt("code", 1000), params.optString("reason", ""));
        callbackOk(webView, callbackId);
    }
}
