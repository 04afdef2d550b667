/*
 * Declares the lifecycle callbacks of the APK float view, each taking one string.
 */
package com.pelnefen.app.hull;

public interface ApkFloatData {
    void onStart(String jsonApkInfo);
    void onStop(String jsonApkInfo);
    void onPause(String jsonApkInfo);
    void onResume(String jsonApkInfo);
    void onOpen(String appName);
    void onRefresh(String appName);
    void onDownloadStart(String appName);
    void onDownloadComplete(String appName);
}
