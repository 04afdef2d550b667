/*
 * Handle to a loaded notification-bar ad; destroy releases its resources.
 */
package com.unicom.xw08.ads.notice;

public interface NoticeAd {

    /**
     * 销毁资源
     */
    void destroy();
}
