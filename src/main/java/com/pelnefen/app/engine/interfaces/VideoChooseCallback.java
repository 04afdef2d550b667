/*
 * Receives a chosen video's path, duration in seconds, size and resolution, or a failure reason.
 */
package com.pelnefen.app.engine.interfaces;

public interface VideoChooseCallback {
    void onVideoChosen(String videoPath, int durationInSec, long size, int resolutionWidth, int resolutionHeight);
    void onFail(String reason);
}
