// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api): called members only; it loads and shows an ad of its own (standin.ad.AdScreen).
package com.kwad.sdk.api;

public class KsVideoPlayConfig {
    final boolean landscape;

    KsVideoPlayConfig(boolean landscape) { this.landscape = landscape; }

    public static class Builder {
        private boolean landscape;

        public Builder showLandscape(boolean b) { landscape = b; return this; }

        public KsVideoPlayConfig build() { return new KsVideoPlayConfig(landscape); }
    }
}
