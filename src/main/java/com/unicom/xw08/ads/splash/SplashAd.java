/*
 * Base handle for a loaded splash ad: callers attach a download-confirmation listener and release
 * the ad with destroy.
 */
package com.unicom.xw08.ads.splash;

import com.unicom.xw08.ads.download.DownloadAdConfirmListener;

public interface SplashAd {
    /**
     * 设置下载提示类型
     *
     * @param downloadConfirmListener {@link DownloadAdConfirmListener}
     */
    void setDownloadConfirmListener(DownloadAdConfirmListener downloadConfirmListener);

    void destroy();

}
