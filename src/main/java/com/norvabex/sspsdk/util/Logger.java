/*
 * Writes Android log lines gated by one static level and copies each error line to
 * FeedbackReporter. Warn lines appear only at level 1 or lower and error lines only at level 2 or
 * lower, so at the default level 3 both are silent. Every short-named method forwards to warn or
 * to logErrorFull, which do the actual work.
 */
package com.norvabex.sspsdk.util;

import android.util.Log;

import com.norvabex.sspsdk.feedback.FeedbackReporter;

/**
 * 日志类
 *
 */
public final class Logger {

    /**
     * 日志等级: 1=VERBOSE; 默认3.
     */
    private static int level = 3;

    /**
     * 设置日志等级
     *
     * @param level 日志等级
     */
    public static void setLevel(int level) {
        Logger.level = level;
        // This confirmation is written with Log.d directly, so it appears whatever level is set.
        Log.d("ssp_sdk", "set sdk log level:" + level);
    }

    /**
     * 是否显示更详细日志(verbose)，
     *
     * @return true : 当前日志等级为1
     */
    public static boolean isVerbose() {
        return level == 1;
    }

    /**
     * 打印 warn 日志
     *
     * @param tag  日志tag
     * @param msgs 日志内容
     */
    public static void warn(String tag, Object... msgs) {
        // A higher level means quieter output: at level 2 or the default 3 the message is dropped
        // before any string is built.
        if (level > 1) {
            return;
        }
        try {
            StringBuilder message = new StringBuilder();
            // Each argument is appended in its toString form, with null as "null", and no
            // separators are added. For example ("a:", 1) gives "a:1".
            for (Object obj : msgs) {
                message.append(obj);
            }
            Log.w(tag, message.toString());
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public static void log(String tag, Object... msgs) {
        warn(tag, msgs);
    }

    public static void e(String msg, Throwable throwable) {
        logErrorThrowable(msg, throwable);
    }

    public static void e(String tag, String msg, Throwable throwable) {
        logErrorFull(tag, msg, throwable);
    }

    public static void w(String tag, Object... msgs) {
        warn(tag, msgs);
    }

    public static void debug(String tag, String msg) {
        warn(tag, msg);
    }

    public static void error(String msg) {
        logError(msg);
    }

    public static void error(String msg, Throwable throwable) {
        logErrorThrowable(msg, throwable);
    }

    public static void error(String tag, String msg) {
        logErrorTagged(tag, msg);
    }

    public static void error(String tag, String msg, Throwable throwable) {
        logErrorFull(tag, msg, throwable);
    }

    public static void logException(String tag, Throwable throwable) {
        // The throwable's text becomes the message, so a null throwable logs "null".
        logErrorFull(tag, String.valueOf(throwable), throwable);
    }

    /**
     * 打印错误日志.
     *
     * @param msg 日志内容
     */
    public static void logError(String msg) {
        logErrorFull("ssp_sdk", msg, null);
    }

    /**
     * 打印错误日志.
     *
     * @param tag 日志tag
     * @param msg 日志内容
     */
    public static void logErrorTagged(String tag, String msg) {
        logErrorFull(tag, msg, null);
    }

    /**
     * 打印错误日志.
     *
     * @param msg      日志内容
     * @param throwable 异常
     */
    public static void logErrorThrowable(final String msg, final Throwable throwable) {
        logErrorFull("ssp_sdk", msg, throwable);
    }

    /**
     * 打印错误日志.
     *
     * @param tag      日志tag
     * @param msg      日志内容
     * @param throwable 异常
     */
    public static void logErrorFull(final String tag, final String msg, final Throwable throwable) {
        // A null tag or message is dropped silently, and so is everything when the level is above
        // 2.
        if (tag == null || msg == null || level > 2) {
            return;
        }
        Log.e(tag, msg, throwable);
        StringBuilder sb = new StringBuilder();
        // The recorded line is the tag, a comma, the message and then the throwable's toString
        // with nothing between them. For example ("ssp_apk", "deepLink: ", ex) gives
        // "ssp_apk,deepLink: " followed by the exception text.
        sb.append(tag).append(",").append(msg).append(throwable == null ? "" : throwable.toString());
        FeedbackReporter.getInstance().record(sb.toString());
    }
}
