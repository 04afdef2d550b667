/*
 * Wraps an OkHttp WebSocket, passing every call through unchanged and adding an open flag.
 */
package com.pelnefen.app.engine.network.c;

import okhttp3.Request;
import okhttp3.WebSocket;

import okio.ByteString;

public class WebSocketWrapper implements WebSocket {
    private okhttp3.WebSocket socket;
    /**
     * Set true at construction and false only by close or cancel on this wrapper. A close started
     * by the peer or a failure reported to the listener does not change it.
     */
    private boolean open;

    public WebSocketWrapper(okhttp3.WebSocket socket) {
        this.socket = socket;
        open = true;
    }

    @Override
    public Request request() {
        return socket.request();
    }

    @Override
    public long queueSize() {
        return socket.queueSize();
    }

    @Override
    public boolean send(String text) {
        return socket.send(text);
    }

    @Override
    public boolean send(ByteString bytes) {
        return socket.send(bytes);
    }

    @Override
    public boolean close(int code, String reason) {
        boolean result = socket.close(code, reason);
        
        // open becomes false even when close returns false.
        open = false;
        return result;
    }

    @Override
    public void cancel() {
        socket.cancel();
        open = false;
    }

    public boolean isOpen() {
        return open;
    }
}
