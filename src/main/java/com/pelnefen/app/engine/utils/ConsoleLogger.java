package com.pelnefen.app.engine.utils;

import com.tencent.smtt.export.external.interfaces.ConsoleMessage;

/**
 * Writes the web views' console output to the log, tagged with the web view's id, at the level
 * the page logged it.
 */
public class ConsoleLogger {
    private static final String TAG = "AppConsole";

    public static void log(int webViewId, ConsoleMessage message) {
        if (message == null) {
            return;
        }
        String text = "[" + webViewId + "] " + message.message() + " (" + message.sourceId() + ":" + message.lineNumber() + ")";
        ConsoleMessage.MessageLevel level = message.messageLevel();
        if (level == ConsoleMessage.MessageLevel.ERROR) {
            Logger.e(TAG, text);
        } else if (level == ConsoleMessage.MessageLevel.WARNING) {
            Logger.warn(TAG, text);
        } else {
            Logger.d(TAG, text);
        }
    }

    public static void logConsoleMessage(int webViewId, ConsoleMessage message) {
        log(webViewId, message);
    }
}
