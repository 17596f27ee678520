/*
 * Stand-in for part of the TalkingData analytics library (its internals are not part of this
 * project): its log.
 */
package com.tendcloud.tenddata.game;

import android.util.Log;

public class cn_2 {
	public static final String TAG = "TDGA";

	/** verbose log disabled */
	public static boolean a = false;

	/** print stack traces */
	public static boolean b = false;

	public static void a(String msg) {
		if (!a) {
			Log.d(TAG, msg);
		}
	}

	public static void b(String msg) {
		if (!a) {
			Log.i(TAG, msg);
		}
	}

	public static void b(String tag, String msg) {
		if (!a) {
			Log.i(tag, msg);
		}
	}

	public static void c(String msg) {
		Log.e(TAG, msg);
	}

	public static void c(String msg, String detail) {
		Log.e(TAG, msg + " " + detail);
	}
}
