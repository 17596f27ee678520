package com.fenmetix.libsupersdk.util;

import android.util.Log;

/**
 * Log front of the SDK: debug lines only in debug mode, errors always.
 */
public class LogUtil {
	private static final String TAG = "MelleRel";

	private static boolean isDebug = false;

	public static void setDebugMode(boolean debug) {
		// Static, so the setting covers every caller in the process. Errors ignore it and are
		// always logged.
		isDebug = debug;
	}

	public static void d(String msg) {
		d(TAG, msg);
	}

	/**
	 * Checked on each call, so a change of mode applies from the next line logged.
	 */
	public static void d(String tag, String msg) {
		if (isDebug) {
			Log.d(tag, msg);
		}
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void e(String tag, String msg, Throwable tr) {
		Log.e(tag, msg, tr);
	}

	public static void e(String msg, Throwable tr) {
		e(TAG, msg, tr);
	}
}
