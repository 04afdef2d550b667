package com.unicom.xw08.ads.download;

/**
 * 文件下载场景
 */
public interface ApkDownloadScene {
    /**
     * 安装包位数
     */
    int INSTALL_BITS = 0x100;

    /**
     * 广告或原生落地页场景
     */
    int SCENES_AD_OR_NATIVE_LANDING_PAGE = 0x01;

    /**
     * web落地页场景
     */
    int SCENES_WEB_LANDING_PAGE = 0x02;
}
