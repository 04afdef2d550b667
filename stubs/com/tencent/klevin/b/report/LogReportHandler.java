// Stand-in for the Klevin ad SDK (com.tencent.klevin), which cannot be had: the log report thread's handler:
// items join the cache (1), the cache is flushed (2; another flush is scheduled while items are
// left) or an item is uploaded at once (4).
package com.tencent.klevin.b.report;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.klevin.protocol.logreport.nano.Logreport;

final class LogReportHandler extends Handler {
    LogReportHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                ReportLogger.addToCache((Logreport.MsgItem) msg.obj);
                break;
            case 2:
                ReportLogger.delayScheduled = false;
                ReportLogger.flushCache();
                if (!ReportLogger.pendingItems.isEmpty()) {
                    ReportLogger.scheduleUpload();
                }
                break;
            case 4:
                ReportLogger.uploadNow((Logreport.MsgItem) msg.obj);
                break;
            default:
                break;
        }
    }
}
