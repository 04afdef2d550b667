/*
 * Opens and tracks WebSocket connections keyed by a caller-chosen socket task id. All connections
 * share one OkHttp client with a 30 s connect timeout and 60 s read and write timeouts. connect
 * reads url and header from a JSON config, closes any socket already registered under the id, and
 * stores the new socket wrapped in WebSocketWrapper. Socket events go straight to the listener the
 * caller passes in, while getSocket, remove and closeAll act on the map.
 */
package com.pelnefen.app.engine.network.c;

import android.text.TextUtils;

import com.pelnefen.app.engine.utils.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.json.JSONObject;

public class WebSocketManager {
    private OkHttpClient client;
    /**
     * One socket per id: a second connect with the same id replaces the first.
     */
    private Map<String, WebSocketWrapper> sockets;
    public WebSocketManager() {
        sockets = new HashMap<>();
        // Certificates and host names are checked by the platform defaults
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS);
        client = clientBuilder.build();
    }

    public void connect(JSONObject config, String socketTaskId, WebSocketListener listener) {
        WebSocket aSocket = sockets.get(socketTaskId);
        if (aSocket != null) {
            // 1000 is the WebSocket protocol's normal-closure code. The old socket is closed
            // before its entry is dropped, so it is not left open without a way to reach it.
            aSocket.close(1000, "");
            sockets.remove(socketTaskId);
        }
        String url = config.optString("url");
        // Headers.of throws for names or values OkHttp does not accept. In that case connect ends
        // without registering a socket, and any old socket under the id is already gone.
        Headers headers = Headers.of(parseHeaders(config));
        Request request = new Request.Builder()
                .url(url)
                .headers(headers)
                .build();
        WebSocket socket = client.newWebSocket(request, listener);
        WebSocketWrapper socketWrapper = new WebSocketWrapper(socket);
        sockets.put(socketTaskId, socketWrapper);
    }

    /**
     * Closes every socket but leaves the entries in the map, so getSocket still returns them
     * afterwards with isOpen reporting false.
     */
    public void closeAll() {
        if (sockets != null && sockets.size() > 0) {
            Iterator<Map.Entry<String, WebSocketWrapper>> ite = sockets.entrySet().iterator();
            while (ite.hasNext()) {
                Map.Entry<String, WebSocketWrapper> next = ite.next();
                WebSocket anSocket = next.getValue();
                if (anSocket != null) {
                    anSocket.close(1000, null);
                }
            }
        }
    }

    public WebSocket getSocket(String socketTaskId) {
        // Null or empty ids return null without a map lookup.
        if (TextUtils.isEmpty(socketTaskId)) {
            return null;
        }
        return sockets.get(socketTaskId);
    }

    public void remove(String socketTaskId) {
        sockets.remove(socketTaskId);
    }

    private Map<String, String> parseHeaders(JSONObject config) {
        Map<String, String> result = new HashMap<>();
        try {
            JSONObject sumbitHeader = config.optJSONObject("header");
            if (sumbitHeader != null) {
                Iterator<String> keys = sumbitHeader.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // Referer is dropped in any letter case, and the other names are lowercased.
                    // Token and token therefore collapse into one entry, and the key that comes
                    // later in iteration order wins.
                    if (key != null && !"referer".equalsIgnoreCase(key)) {
                        result.put(key.toLowerCase(), sumbitHeader.getString(key));
                    }
                }
            }
        } catch (Exception e) {
            // The headers gathered before the error are still returned, so a bad entry drops
            // itself and the entries after it but does not stop the connection.
            Logger.e("WebSocketManager", "get header error, exception : " + e.getMessage());
        }
        return result;
    }

    public static class IdGenerator {
        /**
         * Starts at 1, and incrementAndGet adds before returning, so the first id handed out is 2.
         */
        private static AtomicInteger counter = new AtomicInteger(1);

        public static int nextId() {
            return counter.incrementAndGet();
        }
    }
}
