/*
 * Asks the app to confirm a download, passing the scene value, the package name and the callback
 * to answer.
 */
package com.unicom.xw08.ads.download;

import android.app.Activity;

/**
 * 下载确认回调
 */
public interface DownloadAdConfirmListener {
    void onDownloadConfirm(Activity activity, int downloadScene, String packageName, DownloadAdConfirmCallBack downloadAdConfirmCallBack);
}
