/*
 * Stand-in for the 360 channel SDK's dispatcher (the channel SDK and its sign-in and billing
 * service are not part of this project). It answers each function code on the main thread in the
 * JSON form its callers parse: sign-in hands back a token for one of two stand-in accounts, and
 * the pay screen answers "not paid" unless a test sets another answer.
 */
package com.qihoo.gamecenter.sdk.matrix;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Matrix {
	public static final String TAG = "Matrix";

	/** stand-in accounts: id and anti-addiction status (1 minor, 2 adult) */
	private static final String[] ACCOUNTS = { "qh_200001", "qh_200002" };
	private static final int[] ADULT_STATUS = { 2, 1 };

	private static int account = 0;
	private static boolean signedIn = false;
	private static int payAnswer = -1;

	/** Sets the pay screen's next answer code (0 paid, -1 closed unpaid, -2 paying, 1 failed). */
	public static void setPayAnswer(int errorCode) {
		payAnswer = errorCode;
	}

	/**
	 * Only logs here; the real 360 SDK's init sets up the SDK.
	 */
	public static void init(Context context) {
		Log.i(TAG, "init");
	}

	public static void destroy(Context context) {
		Log.i(TAG, "destroy");
		signedIn = false;
	}

	public static void execute(Context context, Intent intent, IDispatcherCallback callback) {
		dispatch(intent, callback);
	}

	/**
	 * No screen opens here; the real 360 SDK's invokeActivity shows its own screen before
	 * answering.
	 */
	public static void invokeActivity(Context context, Intent intent, IDispatcherCallback callback) {
		dispatch(intent, callback);
	}

	/** The token names its account ("at_<account>_<nonce>"), so the SDK server can resolve it. */
	private static String tokenOf(String accountId) {
		return "at_" + accountId + "_" + Long.toHexString(System.nanoTime());
	}

	private static void dispatch(Intent intent, final IDispatcherCallback callback) {
		int code = intent.getIntExtra("function_code", 0);
		Log.i(TAG, "function_code=" + code + " extras=" + intent.getExtras());
		final String answer;
		try {
			answer = answer(code, intent);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		if (callback != null && answer != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					callback.onFinished(answer);
				}
			});
		}
	}

	private static String answer(int code, Intent intent) throws JSONException {
		JSONObject o = new JSONObject();
		switch (code) {
		case 258: // switch account: sign in with the other stand-in account
			account = (account + 1) % ACCOUNTS.length;
			// fall through
		case 257: // sign in
			signedIn = true;
			o.put("errno", 0);
			o.put("data", new JSONObject().put("access_token", tokenOf(ACCOUNTS[account])));
			return o.toString();
		case 265: // sign out
			o.put("erron", signedIn ? 0 : 1);
			signedIn = false;
			return o.toString();
		case 2050: // exit screen: the player chose to leave
			return o.put("which", 2).toString();
		case 2052: { // anti-addiction query for the signed-in account
			String user = intent.getStringExtra("qihoo_user_id");
			int status = 0;
			for (int i = 0; i < ACCOUNTS.length; i++) {
				if (ACCOUNTS[i].equals(user)) {
					status = ADULT_STATUS[i];
				}
			}
			o.put("error_code", 0);
			o.put("content", new JSONObject().put("ret", new JSONArray().put(new JSONObject().put("status", status))));
			return o.toString();
		}
		case 260: // real-name registration screen
			o.put("qihoo_user_id", intent.getStringExtra("qihoo_user_id"));
			o.put("registered", signedIn);
			return o.toString();
		case 1025: // pay screen
			o.put("error_code", payAnswer);
			o.put("error_msg", payAnswer == 0 ? "paid" : "not paid");
			return o.toString();
		default: // 2070 (WeChat entry) and others have no answer
			return null;
		}
	}
}
