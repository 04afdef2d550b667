/*
 * Receives the result of an HttpClient request: body text on success, or an error code with
 * timing.
 */
package com.norvabex.sspsdk.http;

public interface ResponseCallback {

    void onSuccess(String data, Response response);

    void onFailure(int err, Response response);

    final class Response {
        public int elapsedMillis;
        public int attempt;
    }
}
