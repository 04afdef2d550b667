package com.galrenex.leto.game.base.listener;

/**
 * Progress of a game package download.
 */
public interface IDownloadListener {
    void onProgressUpdate(int progress, long totalSize);

    void onComplete(String path);

    void onError(JumpError error, String msg);

    void onCancel();
}
