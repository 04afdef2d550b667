package com.pelnefen.app.engine.jsapi.network;

import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.utils.JsonParamUtil;
import com.pelnefen.app.engine.web.ServiceWebView;

import org.json.JSONObject;

import okhttp3.WebSocket;
import okio.ByteString;

/**
 * Sends text or binary data over an open WebSocket.
 */
public class SendSocketMessageApi extends AsyncJsApi {
    public static final String NAME = "sendSocketMessage";

    @Override
    public void invokeService(final ServiceWebView webView, final JSONObject params, final int callbackId) {
        JsonParamUtil.prepare(params);
        WebSocket socket = webView.getInterfaceManager().getWebSocketManager().getSocket(params.optString("socketTaskId"));
        if (socket == null) {
            callbackFailWithMessage(webView, callbackId, "fail:socket is not connected");
            return;
        }
        Object data = params.opt("data");
        boolean sent = data instanceof byte[] ? socket.send(ByteString.of((byte[]) data)) : socket.send(String.valueOf(data));
        if (sent) {
            callbackOk(webView, callbackId);
        } else {
            callbackFailWithMessage(webView, callbackId, "fail:socket is closing");
        }
    }
}
