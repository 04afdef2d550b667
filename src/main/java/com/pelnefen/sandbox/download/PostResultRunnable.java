/*
 * Runs the APK install for ResultCallback by calling installApk on the callback's activity with
 * the callback's path.
 */
package com.pelnefen.sandbox.download;

class PostResultRunnable implements Runnable {
    final ResultCallback resultCallback;

    PostResultRunnable(ResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    @Override
    public void run() {
        resultCallback.activity.installApk(resultCallback.path);
    }
}
