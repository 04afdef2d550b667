/*
 * Thin handle over Downloader2: the constructor builds the engine and hands it the request and
 * listener through its start. The methods here forward to the engine's schedule, pause, cancel,
 * getStatus and getProgress.
 */
package com.norvabex.sspsdk.component.download2;

import android.content.Context;

public final class Downloader {
    private Downloader2 engine = null;

    public Downloader(Context context, DownloadRequest info, DownloadListener2 listener) {
        engine = new Downloader2(context);
        engine.start(info, listener);
    }

    public final void start() {
        engine.schedule();
    }

    public final void pause() {
        engine.pause();
    }

    public final void cancel() {
        engine.cancel();
    }

    public final int getStatus() {
        return engine.getStatus();
    }

    public final int getProgress() {
        return engine.getProgress();
    }
}
