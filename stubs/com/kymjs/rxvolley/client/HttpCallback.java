// Stand-in for RxVolley (com.kymjs.rxvolley, not served by any registry): what a request tells its caller, on the
// main thread. Order: onPreStart, then onSuccess or onFailure, then onFinish.
package com.kymjs.rxvolley.client;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public abstract class HttpCallback {

    /** Before the request is sent, on the thread that sends it. */
    public void onPreStart() {
    }

    /** The answer with its headers; hands the body on to {@link #onSuccess(String)}. */
    public void onSuccess(Map<String, String> headers, byte[] t) {
        onSuccess(t == null ? null : new String(t, StandardCharsets.UTF_8));
    }

    public void onSuccess(String t) {
    }

    /**
     * A failed request: errorNo is the HTTP status, or -1 when no answer came; completionInfo holds the answer's
     * body, if any. Hands on to {@link #onFailure(int, String)}.
     */
    public void onFailure(int errorNo, String strMsg, String completionInfo) {
        onFailure(errorNo, strMsg);
    }

    public void onFailure(int errorNo, String strMsg) {
    }

    /** After onSuccess or onFailure. */
    public void onFinish() {
    }
}
