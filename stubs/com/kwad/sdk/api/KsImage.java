// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api): called members only; it loads and shows an ad of its own (standin.ad.AdScreen).
package com.kwad.sdk.api;

public class KsImage {
    private final String url;

    KsImage(String url) { this.url = url; }

    public String getImageUrl() { return url; }

    public boolean isValid() { return url != null && !url.isEmpty(); }
}
