/*
 * Last-resort strategy that skips resolve and launch and hands the typed request straight to the
 * SDK download manager, whose toggle result is the outcome.
 */
package com.norvabex.sspsdk.component.download2;

import com.norvabex.sspsdk.ssp.download.DownloadManager2;

/**
 * 直接下载策略
 */
public final class DirectLaunchStrategy extends BaseLaunchStrategy {
    protected DirectLaunchStrategy(int type) {
        super(type);
    }

    /**
     * Overrides the base flow, so this path makes no registry entry and reports no download event.
     */
    public final boolean handle(DownloadRequest request) {
        request.setType(type);

        return DownloadManager2.getInstance().toggleDownload(request);
    }

    public final DownloadResult resolve(DownloadRequest request) {
        return new DownloadResult();
    }

    public final boolean launch(DownloadResult result) {
        return true;
    }
}
