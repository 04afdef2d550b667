// Stand-in for the Klevin ad SDK (com.tencent.klevin), which cannot be had: the reward ad's cover download:
// the cover becomes the ad's, and the video counts as prepared either way.
package com.tencent.klevin.ad.delegate;

import android.graphics.BitmapFactory;

import com.tencent.klevin.utils.FileDownloader;

import java.io.File;

final class CoverDownloadListener implements FileDownloader.DownloadListener {
    private final RewardAdDelegate delegate;

    CoverDownloadListener(RewardAdDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onDownloaded(String url, File file) {
        if (url.equals(delegate.coverUrl)) {
            FileDownloader.removeListener(this);
            delegate.rewardAd.setCover(BitmapFactory.decodeFile(file.getAbsolutePath()));
            delegate.notifyVideoPrepared();
        }
    }

    @Override
    public void onFailed(String url) {
        if (url.equals(delegate.coverUrl)) {
            FileDownloader.removeListener(this);
            delegate.notifyVideoPrepared();
        }
    }
}
