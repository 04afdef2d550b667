// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api): called members only; it loads and shows an ad of its own (standin.ad.AdScreen).
package com.kwad.sdk.api;

public interface KsAppDownloadListener {
    void onIdle();

    void onDownloadStarted();

    void onProgressUpdate(int progress);

    void onDownloadFinished();

    void onDownloadFailed();

    void onInstalled();
}
