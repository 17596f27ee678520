/*
 * Runs the whole app under Robolectric through a Device and prints what happens instead of
 * asserting. game walks from the launcher activity to GameActivity, saving a screenshot of each
 * screen, then drives init, login and pay through the native helper. unity does the same three
 * steps and push through MainActivity. Waiting is done by polling the log for the callback's
 * action text, and each runUntil result is ignored, so a missing callback only costs its timeout.
 */
package com.rendarex.start;

import android.app.Activity;
import android.os.SystemClock;

import com.fenmetix.libsupersdk.MelleRelInst;
import com.fenmetix.libsupersdk.constants.UserAction;
import com.fenmetix.mellerel.MainActivity;
import com.fenmetix.mellerel.MelleRelHelper;
import com.mellerel.plugin.jpush.JPush;
import com.rendarex.cakeshop.CakeShopActivity;
import com.rendarex.update.GameActivity;
import com.unity3d.player.UnityPlayer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the program under Robolectric with the stand-in server running.
 * game: from the launcher through the splash to the game, then the native game's part of the SDK.
 * unity: the Unity activity, then Unity's part of the SDK and of push.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {
	public static final String APP_ID = "cakeshop";
	public static final String APP_SECRET = "7d0aa21132baf5e7";
	/**
	 * Login request in the helper's JSON form: funName picks the function, and paramData carries
	 * the server id, the verify URL and free data.
	 */
	public static final String LOGIN = "{\"funName\":\"login\",\"paramData\":{\"serverID\":\"1\",\"loginReqUrl\":\"http://127.0.0.1:18080/user/verify\",\"data\":\"from-start\"}}";
	/**
	 * Built as "action":"<code>" with the code quoted, so it matches only callback JSON that
	 * carries this action, not other log text.
	 */
	static final String INIT_SUCCESS = "\"action\":\"" + UserAction.INIT_SUCCESS.actionCode + "\"";
	static final String LOGIN_SUCCESS = "\"action\":\"" + UserAction.LOGIN_SUCCESS.actionCode + "\"";
	/**
	 * Relative to the working directory; screenshot creates it when missing.
	 */
	static final File SCREENS = new File("target/screens");

	@Test
	public void game() throws Exception {
		Device device = new Device();
		Activity shown = device.open(CakeShopActivity.class);
		System.out.println("screen: CakeShopActivity -> " + Device.screenshot(shown, SCREENS));
		// Wall-clock limit of 30 s for reaching the game. If GameActivity is never drawn, the loop
		// simply ends and the SDK steps still run.
		long end = System.currentTimeMillis() + 30000;
		// Robolectric's uptime moves only through device.step, so the 1.2 s below is simulated
		// time: 24 steps of 50 ms.
		long shownAt = SystemClock.uptimeMillis();
		// The launcher screen was captured just above, so it starts out as already drawn.
		boolean drawn = true;
		// each screen is drawn once it has been up for 1.2 s, when the splash logo has faded in
		while (System.currentTimeMillis() < end) {
			device.step();
			// A null top is ignored, so the last screen stays current if every activity has
			// closed.
			if (device.top() != shown && device.top() != null) {
				shown = device.top();
				shownAt = SystemClock.uptimeMillis();
				drawn = false;
			}
			if (!drawn && SystemClock.uptimeMillis() - shownAt >= 1200) {
				drawn = true;
				System.out.println("screen: " + shown.getClass().getSimpleName() + " -> " + Device.screenshot(shown, SCREENS));
				// Stops only at the game screen; earlier screens such as the splash keep the loop
				// going.
				if (shown instanceof GameActivity) {
					break;
				}
			}
		}

		System.out.println("native game: init, login, pay");
		MelleRelHelper.init(APP_ID, APP_SECRET, "", true);
		device.runUntil(() -> Device.logged("libclient", INIT_SUCCESS), 10000);
		MelleRelHelper.login(LOGIN);
		device.runUntil(() -> Device.logged("libclient", LOGIN_SUCCESS), 10000);
		// Uses the uid the SDK holds after the login above, so the order is for that account.
		MelleRelHelper.pay(MelleRelInst.instance().getUID(), "cake_strawberry", 1, "Strawberry cake", "player-1", 1, "6",
				"role-1", "Baker", 3, "0", "order-note");
		// A condition that never holds turns runUntil into a plain 3 s wait that keeps stepping,
		// letting the pay flow's HTTP work and callbacks run.
		device.runUntil(() -> false, 3000);
	}

	@Test
	public void unity() throws Exception {
		Device device = new Device();
		MainActivity unity = (MainActivity) device.open(MainActivity.class);
		device.step();
		System.out.println("screen: MainActivity -> " + Device.screenshot(unity, SCREENS));

		System.out.println("unity: initData, login, pay");
		// The object and method names given here, SDKManager with OnUserCallback and
		// OnPayCallback, are where this front sends its callbacks. The checks below read them
		// under the Unity log tag.
		unity.initData(APP_ID, APP_SECRET, "", "SDKManager", "OnUserCallback", "SDKManager", "OnPayCallback", true);
		device.runUntil(() -> Device.logged("Unity", INIT_SUCCESS), 10000);
		unity.login(LOGIN);
		device.runUntil(() -> Device.logged("Unity", LOGIN_SUCCESS), 10000);
		// Unlike the native call, the amount here is passed as a number, 8, not as text.
		unity.pay(MelleRelInst.instance().getUID(), "cake_chocolate", 1, "Chocolate cake", "player-1", 1, 8, "role-1", "Baker",
				3, "0", "order-note");
		device.runUntil(() -> false, 3000);

		System.out.println("unity: push");
		JPush push = new JPush();
		push.init(true);
		push.setListener("PushManager", "OnAliasResult");
		push.setAlias("player-1");
		device.runUntil(() -> false, 500);
		// Printed so the run shows which activity the Unity player holds after the pay and push
		// steps.
		System.out.println("current Unity activity: " + UnityPlayer.currentActivity.getClass().getSimpleName());
	}
}
