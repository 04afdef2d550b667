// Stand-in for the Baidu Mobads SDK (com.baidu.mobads.sdk.api): called members only; it loads and shows an ad of its own (standin.ad.AdScreen).
package com.baidu.mobads.sdk.api;

import java.util.HashMap;
import java.util.Map;

public class RequestParameters {
    final int width, height;
    final Map<String, String> extras;

    RequestParameters(int width, int height, Map<String, String> extras) {
        this.width = width;
        this.height = height;
        this.extras = extras;
    }

    public static class Builder {
        private int width, height;
        private final Map<String, String> extras = new HashMap<>();

        public Builder setWidth(int w) { width = w; return this; }

        public Builder setHeight(int h) { height = h; return this; }

        public Builder addExtra(String k, String v) { extras.put(k, v); return this; }

        public RequestParameters build() { return new RequestParameters(width, height, extras); }
    }
}
