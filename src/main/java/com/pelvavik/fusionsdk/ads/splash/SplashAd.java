/*
 * Base splash ad handle with destroy and a setter for a DownloadAdConfirmListener.
 */
package com.pelvavik.fusionsdk.ads.splash;

import com.unicom.xw08.ads.download.DownloadAdConfirmListener;

public interface SplashAd {
             void destroy();

             void setDownloadConfirmListener(DownloadAdConfirmListener downloadAdConfirmListener);
}
