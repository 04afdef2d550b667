/*
 * Handle to a loaded banner; destroy releases its resources when the banner is no longer needed.
 */
package com.unicom.xw08.ads.banner;

public interface BannerAd {

    /**
     * 销毁资源
     */
    void destroy();
}
