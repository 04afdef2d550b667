package com.pelnefen.app.engine.jsapi.network;

import com.pelnefen.app.engine.jsapi.AsyncJsApi;
import com.pelnefen.app.engine.network.c.WebSocketManager;
import com.pelnefen.app.engine.utils.JsonParamUtil;
import com.pelnefen.app.engine.web.ServiceWebView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

/**
 * Opens a WebSocket; its states and messages reach the app as onSocketTaskStateChange events.
 */
public class ConnectSocketApi extends AsyncJsApi {
    public static final String NAME = "connectSocket";

    @Override
    public void invokeService(final ServiceWebView webView, final JSONObject params, final int callbackId) {
        if (params.optString("url", "").isEmpty()) {
            callbackFailWithMessage(webView, callbackId, "fail:invalid url");
            return;
        }
        final String socketTaskId = params.optString("socketTaskId", String.valueOf(WebSocketManager.IdGenerator.nextId()));
        final WebSocketManager manager = webView.getInterfaceManager().getWebSocketManager();
        manager.connect(params, socketTaskId, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                event(webView, socketTaskId, "open", null);
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                event(webView, socketTaskId, "message", text);
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                event(webView, socketTaskId, "message", bytes.toByteArray());
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                manager.remove(socketTaskId);
                event(webView, socketTaskId, "close", null);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                manager.remove(socketTaskId);
                event(webView, socketTaskId, "error", t.getMessage());
            }
        });
        Map<String, Object> res = new HashMap<>();
        res.put("socketTaskId", socketTaskId);
        callbackSuccess(webView, callbackId, res);
    }

    /** Tells the app of a socket's state or message through onSocketTaskStateChange. */
    private static void event(ServiceWebView webView, String socketTaskId, String state, Object data) {
        try {
            JSONObject event = new JSONObject();
            event.put("socketTaskId", socketTaskId);
            event.put("state", state);
            if (data instanceof byte[]) {
                event.put(JsonParamUtil.NATIVE_BUFFERS, JsonParamUtil.pack("data", (byte[]) data));
            } else if (data != null) {
                event.put("error".equals(state) ? "errMsg" : "data", data);
            }
            webView.getWeixinJSCore().subscribeHandler("onSocketTaskStateChange", event.toString(), 0);
        } catch (JSONException ignored) {
        }
    }
}
