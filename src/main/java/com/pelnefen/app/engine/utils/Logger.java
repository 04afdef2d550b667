package com.pelnefen.app.engine.utils;

import android.util.Log;

/**
 * The engine's log: every call goes to android.util.Log under a tag, and nothing is written while
 * logging is switched off (LetoApp.init sets it).
 */
public class Logger {
    private static final String DEFAULT_TAG = "LetoApp";

    private static volatile boolean logEnabled = true;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static boolean isLogEnabled() {
        return logEnabled;
    }

    private static String format(String format, Object... args) {
        if (args == null || args.length == 0) {
            return format;
        }
        try {
            return String.format(format, args);
        } catch (Exception e) {
            return format;
        }
    }

    private static void write(int priority, String tag, String msg, Throwable tr) {
        if (!logEnabled) {
            return;
        }
        String text = msg == null ? "null" : msg;
        if (tr != null) {
            text = text + "\n" + Log.getStackTraceString(tr);
        }
        Log.println(priority, tag == null ? DEFAULT_TAG : tag, text);
    }

    public static void d(String msg) {
        write(Log.DEBUG, DEFAULT_TAG, msg, null);
    }

    public static void d(String tag, String msg) {
        write(Log.DEBUG, tag, msg, null);
    }

    public static void debug(String msg) {
        write(Log.DEBUG, DEFAULT_TAG, msg, null);
    }

    public static void debug(String tag, String msg) {
        write(Log.DEBUG, tag, msg, null);
    }

    public static void i(String tag, String msg) {
        write(Log.INFO, tag, msg, null);
    }

    public static void info(String tag, String format, Object... args) {
        write(Log.INFO, tag, format(format, args), null);
    }

    public static void warn(String tag, String msg) {
        write(Log.WARN, tag, msg, null);
    }

    public static void e(String tag, String msg) {
        write(Log.ERROR, tag, msg, null);
    }

    public static void e(String tag, Throwable tr) {
        write(Log.ERROR, tag, tr == null ? null : tr.getMessage(), tr);
    }

    public static void error(Throwable tr) {
        write(Log.ERROR, DEFAULT_TAG, tr == null ? null : tr.getMessage(), tr);
    }

    public static void error(String tag, Throwable tr) {
        write(Log.ERROR, tag, tr == null ? null : tr.getMessage(), tr);
    }

    public static void error(String tag, String format, Object... args) {
        write(Log.ERROR, tag, format(format, args), null);
    }

    public static void log(String tag, String msg) {
        write(Log.INFO, tag, msg, null);
    }

    public static void log(String tag, String msg, Throwable tr) {
        write(Log.INFO, tag, msg, tr);
    }

    public static void logf(String tag, String format, Object... args) {
        write(Log.INFO, tag, format(format, args), null);
    }

    public static void logFormat(String tag, String format, Object... args) {
        write(Log.INFO, tag, format(format, args), null);
    }

    public static void logError(String tag, String msg, Throwable tr) {
        write(Log.ERROR, tag, msg, tr);
    }

    public static void logError(String tag, String format, Throwable tr, Object... args) {
        write(Log.ERROR, tag, format(format, args), tr);
    }

    public static void logException(Throwable tr) {
        write(Log.ERROR, DEFAULT_TAG, tr == null ? null : tr.getMessage(), tr);
    }

    public static void logException(String tag, Throwable tr) {
        write(Log.ERROR, tag, tr == null ? null : tr.getMessage(), tr);
    }

    public static void logException(String tag, String msg, Throwable tr) {
        write(Log.ERROR, tag, msg, tr);
    }

    public static void exception(String tag, String msg, Throwable tr) {
        write(Log.ERROR, tag, msg, tr);
    }

    public static void printStackTrace(String tag, Throwable tr) {
        write(Log.ERROR, tag, tr == null ? null : tr.getMessage(), tr);
    }

    public static void printStackTrace(Throwable tr) {
        write(Log.ERROR, DEFAULT_TAG, tr == null ? null : tr.getMessage(), tr);
    }
}
