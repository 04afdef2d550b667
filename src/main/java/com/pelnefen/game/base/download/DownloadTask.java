package com.pelnefen.game.base.download;

/**
 * A download of the platform's: how its progress (in percent), its end or its error is told.
 */
public class DownloadTask {

    public interface RefreshProgressListener {
        void refressProgress(int progress);

        void onComplete();

        void onError(String msg);
    }
}
