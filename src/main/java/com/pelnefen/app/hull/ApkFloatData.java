/*
 * Declares four lifecycle callbacks that each take one string.
 */
package com.pelnefen.app.hull;

public interface ApkFloatData {
    void onStart(String jsonApkInfo);
    void onStop(String jsonApkInfo);
    void onPause(String jsonApkInfo);
    void onResume(String jsonApkInfo);
}
