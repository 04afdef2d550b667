package com.pelnefen.sandbox.tools;

import android.util.Log;

/**
 * Logging of the sandbox, under one tag.
 */
public class Logger {
	private static final String TAG = "LSB";

	public static void log(String msg) {
		Log.d(TAG, msg);
	}

	public static void log(String tag, String msg) {
		Log.d(TAG, tag.contains("%") ? String.format(tag, msg) : tag + ": " + msg);
	}

	public static void log(String format, Object... args) {
		Log.d(TAG, String.format(format, args));
	}

	public static void logFormat(String format, Object[] args) {
		Log.d(TAG, String.format(format, args));
	}

	public static void info(String msg) {
		Log.i(TAG, msg);
	}

	public static void info(String format, Object... args) {
		Log.i(TAG, String.format(format, args));
	}

	public static void error(String msg) {
		Log.e(TAG, msg);
	}

	public static void error(String tag, String msg) {
		Log.e(TAG, tag.contains("%") ? String.format(tag, msg) : tag + ": " + msg);
	}

	public static void error(String format, Object... args) {
		Log.e(TAG, String.format(format, args));
	}
}
