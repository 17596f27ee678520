package com.fenmetix.mellerel;

import static org.junit.Assert.assertTrue;

import com.fenmetix.libsupersdk.constants.UserAction;
import com.fenmetix.libsupersdk.util.DataHelper;
import com.rendarex.start.Device;
import com.rendarex.start.GameStart;
import com.rendarex.update.GameActivity;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowLog;

/** The game up with the stand-in server, and what reaches the game's callbacks. */
class SdkFixture {
	static final String APP_ID = GameStart.APP_ID;
	static final String APP_SECRET = GameStart.APP_SECRET;
	static final String VERIFY_URL = "http://127.0.0.1:18080/user/verify";
	static final String LOGIN = GameStart.LOGIN;
	/**
	 * Native callback lines read "userCallback: {json}" or "payCallback: {json}".
	 */
	static final String USER = "userCallback";
	static final String PAY = "payCallback";

	final Device device;
	final GameActivity game;

	SdkFixture() throws Exception {
		device = new Device();
		// Opened first, so the SDK has a host activity before init.
		game = (GameActivity) device.open(GameActivity.class);
		// a new process holds no channel config yet
		DataHelper.instance().setSdkConfig(null);
	}

	/** The game up, with the SDK initialised through the native front. */
	static SdkFixture initialized() throws Exception {
		SdkFixture sdk = new SdkFixture();
		MelleRelHelper.init(APP_ID, APP_SECRET, "", true);
		sdk.await(USER, UserAction.INIT_SUCCESS.actionCode);
		return sdk;
	}

	/** Logs in through the native front; answers the uid. */
	String loggedIn() throws JSONException {
		MelleRelHelper.login(LOGIN);
		// LOGIN uses serverID 1 and the verify URL, so the login is accepted.
		return await(USER, UserAction.LOGIN_SUCCESS.actionCode).getJSONObject("data").getString("uid");
	}

	/** The resData of the first callback (native "userCallback"/"payCallback", or a Unity method) with this action. */
	static JSONObject callback(String callback, int action) throws JSONException {
		// The first match wins, which is why await clears the log after each step: older callbacks
		// must not answer later waits.
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			// A line reads "<callback>: <json>", and the +2 below skips the ": ".
			int at = item.msg.indexOf(callback + ": ");
			// Only native (libclient) and Unity lines count, so other tags that happen to hold the
			// text are ignored.
			if (at >= 0 && (item.tag.equals("libclient") || item.tag.equals(UnityPlayer.TAG))) {
				JSONObject msg = new JSONObject(item.msg.substring(at + callback.length() + 2));
				if (msg.getInt("action") == action) {
					// An empty resData gives an empty object rather than a parse error.
					return msg.getString("resData").isEmpty() ? new JSONObject() : new JSONObject(msg.getString("resData"));
				}
			}
		}
		return null;
	}

	static boolean arrived(String callback, int action) {
		try {
			return callback(callback, action) != null;
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Waits for the callback, then clears the log for the next step. */
	JSONObject await(String callback, int action) throws JSONException {
		// Waits 10 s of real time; on failure the assert message names the callback and action
		// that never came.
		assertTrue(callback + " " + action, device.runUntil(() -> arrived(callback, action), 10000));
		JSONObject res = callback(callback, action);
		ShadowLog.clear();
		return res;
	}
}
