/*
 * Describes one request, built through Builder; HttpClient and BaseHttpConnection read the
 * package-private fields directly. The defaults are a form-urlencoded UTF-8 content type and no
 * gzip, and the client's default timeouts apply when none are given.
 */
package com.norvabex.sspsdk.http;

import com.norvabex.sspsdk.util.StringUtils2;

public final class HttpRequest {
    String url;
    String method;
    ResponseCallback callback;
    byte[] body;
    int[] timeouts;

    boolean gzipEnabled = false;

    /**
     * startTime and attemptIndex are rewritten by HttpClient on every run, so one instance run
     * twice at once would share them.
     */
    long startTime = 0;
    int attemptIndex;

    String contentType = "application/x-www-form-urlencoded; charset=UTF-8";

    private HttpRequest(Builder builder) {
        this.url = builder.url;
        this.method = builder.method;
        this.callback = builder.callback;
        this.body = builder.body;
        this.timeouts = builder.timeouts;
        this.contentType = builder.contentType;
        this.gzipEnabled = builder.gzipEnabled;
    }

    public static final class Builder {
        private String url;
        private String method;
        private ResponseCallback callback;
        private byte[] body;
        private int[] timeouts;
        private String contentType;
        private boolean gzipEnabled;

        public Builder() {
            gzipEnabled = false;
            contentType = "application/x-www-form-urlencoded; charset=UTF-8";
        }

        public final HttpRequest build() {
            return new HttpRequest(this);
        }

        public final Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        /**
         * Compared case-sensitively with "POST"; any other value sends no body.
         */
        public final Builder setMethod(String method) {
            this.method = method;
            return this;
        }

        public final Builder setCallback(ResponseCallback callback) {
            this.callback = callback;
            return this;
        }

        public final Builder setBody(String post) {
            this.body = StringUtils2.toBytes(post);
            return this;
        }

        /**
         * The array length sets the number of attempts, and each value is that attempt's timeout
         * in ms. A null or empty array falls back to two 10000 ms attempts, and the array is kept
         * by reference.
         */
        public final Builder setTimeouts(int[] timeouts) {
            this.timeouts = timeouts;
            return this;
        }

        public final Builder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public final Builder enableGzip() {
            this.gzipEnabled = true;
            return this;
        }
    }
}
