package com.galrenex.leto.game.base.bean;

/**
 * An app that a TM download ad offers.
 */
public class TmDownloadTask {
    public String appName;
    public String apkUrl;
    public String appIcon;
    public String packageName;
    public String desc;

    public TmDownloadTask() {
    }
}
