/*
 * Holds the string keys for upload progress, download pause and finish, package added and removed,
 * and H5 download events, used wherever these events are posted or matched.
 */
package com.pelnefen.sandbox.cpl.event2;

public class EventNames {

    public static final String uploadProgress = "upload_progress";
    public static final String downloadPause = "download_pause";
    public static final String downloadFinish = "download_finish";


    /**
     * 游戏下载安装完成事件
     */
    public static final String packageAdded = "package_added";
    /**
     * 游戏卸载完成事件
     */
    public static final String packageRemove = "package_remove";

    //下载H5
    public static final String h5Download = "h5_download_h5";


}
