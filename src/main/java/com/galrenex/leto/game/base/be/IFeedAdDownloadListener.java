package com.galrenex.leto.game.base.be;

/**
 * Download progress of the app a feed ad advertises.
 */
public interface IFeedAdDownloadListener {
    void onFeedDownloadStart();

    void onFeedDownloadProgress(int percent);

    void onFeedDownloadFinished();

    void onFeedDownloadFailed();

    void onFeedDownloadInstalled();
}
