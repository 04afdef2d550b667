/*
 * Turns diagnostic and request records into MsgItems and uploads them from a low-priority
 * background thread. Each report method drops records whose level exceeds logLevelLimit, then
 * posts the item to a handler on the LOG_REPORT thread. The message code marks each item to join
 * the cache or, for real-time items at level 0, to upload at once. addToCache keeps the shared
 * pendingItems list and schedules one delayed flush. flushCache then sends at most batchSize items
 * per call through LogReportSender.
 */
package com.tencent.klevin.b.report;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.tencent.klevin.KlevinManager;
import com.tencent.klevin.protocol.logreport.nano.Logreport;
import com.tencent.klevin.protocol.sspservice.nano.Sspservice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ReportLogger {

    /**
     * Oldest item first. addToCache caps the list near 1000 and flushCache drains it from the
     * head; both are synchronized on the class.
     */
    static List<Logreport.MsgItem> pendingItems = new LinkedList<>();
    private static boolean enabled = true;
    /**
     * Set once a delayed flush has been posted, so further additions before it fires do not post
     * another.
     */
    static volatile boolean delayScheduled;
    static int batchSize = 30;
    /**
     * Milliseconds before the flush message fires: 10000 = 10 s.
     */
    static int delayMillis = 10000;
    static int logLevelLimit = 4;
    private static volatile Handler handler;

    /**
     * Copies the arguments into a new MsgItem and stamps it with the current wall-clock time in
     * milliseconds.
     */
    private static Logreport.MsgItem buildMsgItem(String module, String requestId,
        String cmd, String resultCode,
        String errMsg, String param, int logLevel,
        String message, String reportState, Sspservice.Position position, int costTime) {
        Logreport.MsgItem msgItem = new Logreport.MsgItem();
        msgItem.module = module;
        msgItem.requestId = requestId;
        msgItem.cmd = cmd;
        msgItem.resultCode = resultCode;
        msgItem.errMsg = errMsg;
        msgItem.param = param;
        msgItem.logLevel = logLevel;
        msgItem.message = message;
        msgItem.msgTimestamp = System.currentTimeMillis();
        msgItem.reportState = reportState;
        msgItem.positions = position;
        msgItem.costTime = costTime;
        return msgItem;
    }

    /**
     * Files the record under module "Log", with the caller's module as cmd, the tag as message and
     * result code "0". Unlike the CGI methods, this method does not check isLogReportEnabled
     * itself. Exceptions are printed, never thrown.
     */
    public static void reportLog(String module, String tag, int level) {
        try {
            if (!ReportLogger.isLevelLoggable(level)) {
                return;
            }
            Logreport.MsgItem msgItem = buildMsgItem("Log", "", module, "0", "", "", level, tag, "", null, 0);
            ReportLogger.sendCached(msgItem);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the record to logcat, then posts it to the cache. Nothing is built when log reporting
     * is off or the level is filtered out.
     */
    public static void reportCgiLog(
            String module,
            String requestId,
            String cmd, int resultCode,
            String errMsg,
            String param,
            int logLevel, String message,
            String reportState, Sspservice.Position position, int costTime_ms) {
        if (KlevinManager.getInstance().isLogReportEnabled()) {
            try {
                if (!ReportLogger.isLevelLoggable(logLevel)) {
                    return;
                }
                Logreport.MsgItem msgItem = buildMsgItem(module, requestId, cmd,
                        String.valueOf(resultCode), errMsg, param, logLevel, message,
                        reportState, position, costTime_ms);

                Log.i("KLEVINSDK_FullLink",
                        String.format("reportCgiLog: module:%s requestID:%s cmd:%s resultCode:%d " +
                                "resultMsg:%s param:%s msg:%s reportState:%s costTime:%d",
                                module, requestId, cmd, resultCode,
                                errMsg, param, message, reportState, costTime_ms));

                ReportLogger.sendCached(msgItem);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private static void uploadList(List<Logreport.MsgItem> items) {
        uploadItems(items, false);
    }

    /**
     * Wraps all items in one request with bizId "1", env set to dev or prod from the SDK config,
     * and the current app and device. A null or empty list sends nothing.
     */
    private static void uploadItems(List<Logreport.MsgItem> items, boolean isBatch) {
        if (items == null || items.size() == 0) {
            return;
        }
        Sspservice.App app = KlevinManager.getInstance().getApp();
        Sspservice.Device device = KlevinManager.getInstance().getDevice();

        Logreport.SDKReportLogCgiReq sdkReportLogCgiReq = new Logreport.SDKReportLogCgiReq();
        sdkReportLogCgiReq.bizId = String.valueOf(1);
        sdkReportLogCgiReq.env =
            KlevinManager.getInstance().getConfig().isTestEnv() ? "dev" : "prod";
        sdkReportLogCgiReq.msg = items.toArray(new Logreport.MsgItem[items.size()]);
        sdkReportLogCgiReq.app = app;
        sdkReportLogCgiReq.device = device;
        LogReportSender.send(sdkReportLogCgiReq, new LogReportCallback());
    }

    /**
     * Builds the same record as reportCgiLog, but sendRealTime uploads level-0 items right away
     * instead of waiting for a batch.
     */
    public static void reportCgiRealTime(
            String module,
            String requestId,
            String cmd, int resultCode,
            String errMsg,
            String param,
            int logLevel, String message,
            String reportState, Sspservice.Position position, int costTime_ms) {

        if (KlevinManager.getInstance().isLogReportEnabled()) {
            try {
                if (!ReportLogger.isLevelLoggable(logLevel)) {
                    return;
                }
                Logreport.MsgItem msgItem = buildMsgItem(module, requestId, cmd,
                        String.valueOf(resultCode), errMsg, param, logLevel, message,
                        reportState, position,  costTime_ms);

                Log.i("KLEVINSDK_FullLink",
                        String.format("reportCgiRealTime: module:%s requestID:%s cmd:%s " +
                                        "resultCode:%d resultMsg:%s param:%s msg:%s reportState:%s costTime:%d",
                                module, requestId, cmd, resultCode, errMsg,
                                param, message, reportState, costTime_ms));

                ReportLogger.sendRealTime(msgItem);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    static synchronized void addToCache(Logreport.MsgItem item) {
        // Removes the head before adding when more than 1000 items are pending, so the list tops
        // out at 1001 and the oldest records are lost first.
        if (pendingItems.size() > 1000) {
            pendingItems.remove(0);
            Log.d("KLEVINSDK_FullLink", "===add2CgiCacheList=== reportCacheList limit ,remove");
        }
        pendingItems.add(item);
        // Posts a flush only if none is already scheduled.
        scheduleUpload();
    }

    private static boolean isLevelLoggable(int level) {
        // Levels up to 4 pass, including 0 and negative values; 5 and above are dropped.
        if (level > logLevelLimit) {
            return false;
        }
        return true;
    }

    private static void sendCached(Logreport.MsgItem item) {
        if (handler == null) {
            initHandler();
        }
        Message message = handler.obtainMessage();
        message.what = MESSAGE_ADD_CACHE_LIST;
        message.obj = item;
        handler.sendMessage(message);
    }

    private static void sendRealTime(Logreport.MsgItem item) {
        if (handler == null) {
            initHandler();
        }
        Message message = handler.obtainMessage();
        // Level 0 picks the immediate-upload code; every other level joins the cache, as in
        // sendCached.
        message.what = item.logLevel == 0 ? MESSAGE_UPLOAD_NOW : MESSAGE_ADD_CACHE_LIST;
        message.obj = item;
        handler.sendMessage(message);
    }

    static void uploadNow(Logreport.MsgItem item) {
        Log.d("KLEVINSDK_FullLink", "===uploadWithCgiNow=== ");
        // Sends a one-element list, bypassing pendingItems and the batch limit.
        uploadList(Collections.singletonList(item));
    }

    private static final int MESSAGE_ADD_CACHE_LIST = 1;
    private static final int MESSAGE_CACHE_FLUSH = 2;
    private static final int MESSAGE_UPLOAD_NOW = 4;

    private static synchronized void initHandler() {
        if (handler != null) {
            return;
        }
        // 起一个线程将log发往服务器。
        HandlerThread handlerThread = new HandlerThread("LOG_REPORT");
        handlerThread.setPriority(Thread.MIN_PRIORITY);
        handlerThread.start();
        handler = new LogReportHandler(handlerThread.getLooper());
    }

    static void scheduleUpload() {
        // Nothing is scheduled while log reporting is off, so items stay pending until a later
        // addition finds it on.
        if (!delayScheduled && enabled && KlevinManager.getInstance().isLogReportEnabled()) {
            delayScheduled = true;
            Log.v("KLEVINSDK_FullLink", "send delayed");
            if (handler == null) {
                initHandler();
            }
            handler.sendEmptyMessageDelayed(MESSAGE_CACHE_FLUSH, delayMillis);
        }
    }

    static synchronized void flushCache() {
        List<Logreport.MsgItem> batch = new ArrayList<>();
        // Takes the oldest batchSize items. With 45 pending, 30 are sent and 15 kept; with 30 or
        // fewer, all are sent and the list is emptied. Clearing the subList view removes those
        // items from pendingItems itself.
        if (pendingItems.size() > batchSize) {
            batch.addAll(pendingItems.subList(0, batchSize));
            pendingItems.subList(0, batchSize).clear();
        } else {
            batch.addAll(pendingItems);
            pendingItems.clear();
        }
        Log.d("KLEVINSDK_FullLink", "===uploadWithCgiBatch=== length:" + batch.size());
        // Runs with the class lock still held, so addToCache waits until the request has been
        // handed to LogReportSender.
        uploadItems(batch, true);
    }
}
