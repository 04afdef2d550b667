/*
 * Holder for a numeric status code, a float progress and an optional package name; the
 * one-argument constructor fixes status 5 and progress 100, and setPackageName returns this so
 * calls can be chained.
 */
package com.norvabex.sspsdk.ssp.download;

public final class DownloadStatus {

    private int status;
    private float progress;
    private String packageName;

    public DownloadStatus(String packageName) {
        this.status = 5;
        this.progress = 100;
        this.packageName = packageName;
    }

    public DownloadStatus(int status, float progress) {
        this.status = status;
        this.progress = progress;
    }

    public final int getStatus() {
        return status;
    }

    public final float getProgress() {
        return progress;
    }

    public final String getPackageName() {
        return packageName;
    }

    public final DownloadStatus setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

}
