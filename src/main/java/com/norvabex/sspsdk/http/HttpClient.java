/*
 * Runs HttpRequest objects on background executors with per-attempt retries and reports the
 * outcome to the request's ResponseCallback. executeRequest builds a fresh secure or plain
 * connection for each attempt and stops at the first 200; after the last failed attempt it calls
 * onFailure once. The lazily created singleton holds no per-request state, because attempt state
 * lives on the HttpRequest itself.
 */
package com.norvabex.sspsdk.http;

import com.norvabex.sspsdk.thread.TaskExecutor;
import com.norvabex.sspsdk.util.Logger;

import java.net.HttpURLConnection;

public class HttpClient {

    private static volatile HttpClient instance;
    /**
     * One entry per attempt: two attempts, each with a 10000 ms connect and read timeout.
     */
    private static final int[] defaultTimeouts = {10000, 10000};

    /**
     * Double-checked locking; the volatile field makes the published instance visible to other
     * threads.
     */
    public static HttpClient getInstance() {
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient();
                }
            }
        }
        return instance;
    }

    private HttpClient() {}

    /**
     * A what of 1 means success and any other value means failure. Exceptions thrown by the
     * callback are logged and swallowed so they cannot break the worker thread.
     */
    private static void notifyCallback(int what, ResponseCallback responseCallback, String result, long elapsedMillis, int respCode, int attempt) {
        if (responseCallback != null) {
            try {
                ResponseCallback.Response response = new ResponseCallback.Response();
                response.elapsedMillis = (int) elapsedMillis;
                response.attempt = attempt;
                if (what == 1) {
                    responseCallback.onSuccess(result, response);
                } else {
                    responseCallback.onFailure(respCode, response);
                }
            } catch (Throwable throwable) {
                Logger.log("ssp_HTTPServer", "callback: ", throwable);
            }
        }
    }

    public final void execute(final HttpRequest httpRequest) {
        TaskExecutor.io().execute(new Runnable() {
            @Override
            public final void run() {
                executeRequest(httpRequest);
            }
        });
    }

    public final void executeInBackground(final HttpRequest httpRequest) {
        TaskExecutor.tracking().execute(new Runnable() {
            @Override
            public final void run() {
                executeRequest(httpRequest);
            }
        });
    }

    private static void executeRequest(HttpRequest httpRequest) {
        try {
            Logger.log("ssp_HTTPServer", "RequestHandler:", httpRequest.url);
            httpRequest.startTime = System.currentTimeMillis();
            httpRequest.attemptIndex = 0;
            int[] timeouts = httpRequest.timeouts;
            if (timeouts == null || timeouts.length == 0) {
                timeouts = defaultTimeouts;
            }
            String result = "";
            int responseCode = -1;
            // Example with the default timeouts: attempt 0 uses 10000 ms; if it returns 500,
            // attemptIndex becomes 1 and attempt 1 runs; if that also fails, attemptIndex reaches
            // 2 and onFailure receives code 500 and attempt 2.
            while (httpRequest.attemptIndex < timeouts.length) {
                long attemptTime = System.currentTimeMillis();
                BaseHttpConnection connection;
                if (httpRequest.url.startsWith("https:")) {
                    connection = new SecureHttpConnection(httpRequest.url);
                } else {
                    connection = new PlainHttpConnection(httpRequest.url);
                }
                result = connection.sendRequest(httpRequest, timeouts[httpRequest.attemptIndex]);
                responseCode = connection.getResponseCode();
                // Only 200 ends the loop as success; a 206, although its body was read, counts as
                // a failed attempt. Success reports the zero-based attempt index, failure reports
                // the number of attempts made, and elapsed time covers only the final attempt.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    notifyCallback(1, httpRequest.callback, result, System.currentTimeMillis() - attemptTime, 0, httpRequest.attemptIndex);
                    return;
                }
                httpRequest.attemptIndex++;
                if (httpRequest.attemptIndex == timeouts.length) {
                    notifyCallback(2, httpRequest.callback, null, System.currentTimeMillis() - attemptTime, responseCode, httpRequest.attemptIndex);
                }
            }
        } catch (Throwable th) {
            // A null url or method throws here, from startsWith or equals, and ends as onFailure
            // with code -1 and elapsed time 0.
            Logger.log("ssp_HTTPServer", "executeRequestInExecutor: ", th);
            notifyCallback(2, httpRequest.callback, null, 0L, -1, httpRequest.attemptIndex);
        }
    }

}
