/*
 * Shared flow for the launch strategies. It resolves a request, and only when resolution succeeds
 * does it stamp the strategy's type on the request, record it in the task registry and launch. A
 * request the registry does not know is added and reported as a download event carrying the type;
 * a known one only gets its stored type updated. The request is released after launching, whatever
 * the launch returns.
 */
package com.norvabex.sspsdk.component.download2;

import android.content.Context;

import com.norvabex.sspsdk.constant.AdEvent;
import com.norvabex.sspsdk.constant.ReportKey;
import com.norvabex.sspsdk.util.AppContext;
import com.norvabex.sspsdk.ssp.tracking.AdEventReporter;

import java.util.HashMap;

/**
 * 下载策略
 */
abstract class BaseLaunchStrategy implements DownloadHandler {
    protected int type;
    protected Context context;

    protected BaseLaunchStrategy(int type) {
        this.context = AppContext.getContext();
        this.type = type;
    }

    public boolean handle(DownloadRequest request) {
        DownloadResult result = this.resolve(request);
        // A failed resolve returns before any registry write or report, so the dispatcher can go
        // on to the next strategy.
        if (!result.success) {
            return false;
        }

        request.setType(type);
        int actionType = type;
        DownloadRequest localTask = DownloadTaskRegistry.getInstance(this.context).find(request.getKey());
        if (null == localTask) {
            HashMap mediaParam = new HashMap();
            mediaParam.put(ReportKey.KEY_DOWNLOAD_TYPE, actionType);
            DownloadTaskRegistry.getInstance(this.context).add(request);
            AdEventReporter.getInstance().report(request.getAdId(), AdEvent.AD_EVENT_DOWNLOAD, mediaParam);
        } else {
            localTask.setType(request.getDownloadType());
            DownloadTaskRegistry.getInstance(this.context).update(localTask);
        }

        boolean ret = this.launch(result);
        request.release();
        return ret;
    }
}
