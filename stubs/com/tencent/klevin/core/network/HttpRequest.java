// Stand-in for the Klevin ad SDK (com.tencent.klevin), which cannot be had: an HTTP request of its network core.
package com.tencent.klevin.core.network;

public final class HttpRequest {
    final String url;
    final String method;

    private HttpRequest(Builder builder) {
        url = builder.url;
        method = builder.method;
    }

    public static final class Builder {
        private String url;
        private String method = "GET";

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder get() {
            method = "GET";
            return this;
        }

        public HttpRequest build() {
            return new HttpRequest(this);
        }
    }
}
