/*
 * Answer to a download confirmation: onConfirm continues the request and onCancel abandons it.
 */
package com.unicom.xw08.ads.download;

public interface DownloadAdConfirmCallBack {
    /**
     * 继续请求
     */
    void onConfirm();

    /**
     * 取消请求
     */
    void onCancel();
}
