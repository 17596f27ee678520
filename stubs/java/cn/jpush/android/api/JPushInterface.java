/*
 * Stand-in for the JPush push service (the push service is not part of this project): init is
 * logged, and setAlias answers on the main thread, code 0 for an alias and 1 (refused) for an
 * empty one.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

public class JPushInterface {
	public static final String TAG = "JPush";

	private static boolean debugMode = false;

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	/**
	 * Only logs; real JPush init starts its push service.
	 */
	public static void init(Context context) {
		Log.i(TAG, "init debugMode=" + debugMode);
	}

	public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
		final int code = TextUtils.isEmpty(alias) ? 1 : 0;
		Log.i(TAG, "setAlias " + alias + " -> " + code);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.gotResult(code, alias, null);
			}
		});
	}
}
