/*
 * Static calls the game makes into the SDK. Each one is passed straight on to the shared
 * MelleRelInst.instance() object, which holds the login and pay state. Only the server-id login
 * adds a step of its own.
 */
package com.fenmetix.libsupersdk;

import android.app.Activity;

import com.fenmetix.libsupersdk.isdk.ISDKListener;
import com.fenmetix.libsupersdk.model.SSDKPayInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Static entry of the SDK for the game's fronts; every call goes to MelleRelInst.instance().
 */
public class MelleRel {

	public static void init(Activity activity, String appId, String appSecret, String privateKey,
			ISDKListener userListener, ISDKListener payListener, boolean isDebug) {
		MelleRelInst.instance().init(activity, appId, appSecret, privateKey, userListener, payListener, isDebug);
	}

	public static void release() {
		MelleRelInst.instance().release();
	}

	public static boolean isLogin() {
		return MelleRelInst.instance().isLogin();
	}

	/**
	 * A server id below 1 is refused: setServerId answers LOGIN_FAIL and no sign-in starts.
	 */
	public static void login(int serverId, String url, String data) {
		// Called before the check so that a refused id still reaches setServerId, which reports
		// the failure. For example, with serverId 0 the id is passed on, 0 >= 1 is false, and
		// login(url, data) is skipped.
		MelleRelInst.instance().setServerId(serverId);
		if (serverId >= 1) {
			login(url, data);
		}
	}

	public static void login(String url, String data) {
		MelleRelInst.instance().login(url, data);
	}

	public static void pay(SSDKPayInfo payInfo) {
		MelleRelInst.instance().pay(payInfo);
	}

	public static boolean isSupported(String funcName) {
		return MelleRelInst.instance().isSupported(funcName);
	}

	public static void call(String funcName) {
		// Passes an empty map instead of null for functions called without parameters.
		call(funcName, new HashMap<String, String>());
	}

	public static void call(String funcName, Map<String, String> params) {
		MelleRelInst.instance().call(funcName, params);
	}

	public static boolean hasExitDialog() {
		return MelleRelInst.instance().hasExitDialog();
	}
}
