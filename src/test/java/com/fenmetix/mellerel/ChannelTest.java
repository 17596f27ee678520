/*
 * Robolectric tests of the channel-side features. Most start from an SdkFixture with the SDK
 * initialised and logged in through the native helper. They cover channel functions called by
 * name, activity lifecycle reaching the SDK, requests held while offline, app info from the
 * package and manifest, and the wxapi entry activity. Results are read from the callbacks
 * SdkFixture finds in the log, which each await clears, and from Robolectric shadows for toasts,
 * dialogs and started intents.
 */
package com.fenmetix.mellerel;

import static com.fenmetix.mellerel.SdkFixture.LOGIN;
import static com.fenmetix.mellerel.SdkFixture.USER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fenmetix.libsupersdk.common.StatusManager;
import com.fenmetix.libsupersdk.constants.UserAction;
import com.fenmetix.mellerel.wxapi.WXEntryActivity;
import com.rendarex.cakeshop.CakeShopActivity;
import com.rendarex.start.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChannelTest {
	/**
	 * Gives a fixture past init and login; the uid that loggedIn answers is not needed here.
	 */
	private static SdkFixture loggedIn() throws Exception {
		SdkFixture sdk = SdkFixture.initialized();
		sdk.loggedIn();
		return sdk;
	}

	private static void call(String funName) {
		// Wraps a bare function name in the helper's JSON form, with no paramData.
		MelleRelHelper.call("{\"funName\":\"" + funName + "\"}");
	}

	/**
	 * Online means a connected Wi-Fi network; offline sets no active network at all.
	 */
	private static void network(SdkFixture sdk, boolean online) {
		ConnectivityManager cm = (ConnectivityManager) sdk.device.app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	@Test
	public void channelFunctionsRunThroughTheChannel() throws Exception {
		SdkFixture sdk = loggedIn();
		// Answers are the strings "true" and "false", not booleans.
		assertEquals("true", MelleRelHelper.isSupported("antiAddictionQuery"));
		assertEquals("false", MelleRelHelper.isSupported("enterPlatform"));
		assertEquals("true", MelleRelHelper.hasExitDialog());
		call("antiAddictionQuery");
		assertEquals("已成年", sdk.await(USER, UserAction.ANTIADDICTION_QUERY.actionCode).getJSONObject("data").getString("antiaddiction_query"));
		call("realNameRegister");
		sdk.await(USER, UserAction.REALNAME_REGISTER.actionCode);
		call("exit");
		sdk.await(USER, UserAction.EXIT_PAGE.actionCode);
		// Read before the switch so the new account's uid can be compared with it.
		String uid = com.fenmetix.libsupersdk.MelleRelInst.instance().getUID();
		call("switchAccount");
		assertNotEquals(uid, sdk.await(USER, UserAction.ACCOUNTSWITCH_SUCCESS.actionCode).getJSONObject("data").getString("uid"));
		call("logout");
		sdk.await(USER, UserAction.LOGOUT_SUCCESS.actionCode);
		assertEquals("false", MelleRelHelper.isLogin());
		call("destroy");
		// One step lets posted work run before the channel's log is searched for the destroy line.
		sdk.device.step();
		assertTrue(Device.logged("Matrix", "destroy"));
	}

	@Test
	public void lifeCycleReachesTheSdk() throws Exception {
		SdkFixture sdk = loggedIn();
		// Index 0 is the GameActivity the fixture opened first.
		ActivityController<? extends Activity> game = sdk.device.running.get(0);
		game.pause();
		sdk.await(USER, UserAction.PAUSE_PAGE.actionCode);
		// Set by hand so that the assertion after resume shows resume clears it.
		StatusManager.getInstance().setPaying(true);
		game.resume();
		assertFalse(StatusManager.getInstance().isPaying());
	}

	@Test
	public void offlineRequestsWaitAndAreSentWhenTheNetworkReturns() throws Exception {
		SdkFixture sdk = loggedIn();
		// With no active network, the login is held and a network-failure toast is shown instead
		// of a request.
		network(sdk, false);
		MelleRelHelper.login(LOGIN);
		assertTrue(sdk.device.runUntil(() -> "联网失败，请检查网络设置".equals(ShadowToast.getTextOfLatestToast()), 5000));
		network(sdk, true);
		// LOGIN_SUCCESS after reconnecting shows that the held login was sent, with a
		// ProgressDialog as the latest dialog.
		sdk.await(USER, UserAction.LOGIN_SUCCESS.actionCode);
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);

		// A login held by the Unity activity is not sent while that activity is stopped, even once
		// online. 3.5 s pass with no LOGIN_SUCCESS, and it arrives only after restart and resume.
		MainActivity unity = (MainActivity) sdk.device.open(MainActivity.class);
		ActivityController<? extends Activity> controller = sdk.device.running.get(sdk.device.running.size() - 1);
		network(sdk, false);
		unity.login(LOGIN);
		sdk.device.runUntil(() -> false, 500);
		controller.pause().stop();
		network(sdk, true);
		sdk.device.runUntil(() -> false, 3500);
		// The previous await cleared the log, so a LOGIN_SUCCESS here could only come from the
		// held Unity login.
		assertNull(SdkFixture.callback(USER, UserAction.LOGIN_SUCCESS.actionCode));
		controller.restart().resume();
		sdk.await(USER, UserAction.LOGIN_SUCCESS.actionCode);
	}

	@Test
	public void appInfoAnswersFromThePackageAndManifest() throws Exception {
		SdkFixture sdk = loggedIn();
		// Answers come from the test package's version code and name and from the manifest's
		// meta-data.
		assertEquals("1", MelleRelHelper.getVersionCode());
		assertEquals("1.0", MelleRelHelper.getVersionName());
		assertEquals("qihoo360", MelleRelHelper.getUserDefinedValue("SSDK_CHANNEL_ID"));
		assertEquals("", MelleRelHelper.getUserDefinedValue(""));
		// release with the game activity still open leaves the login in place. Only after the game
		// finishes does release clear it.
		MelleRelHelper.release();
		assertEquals("true", MelleRelHelper.isLogin());
		sdk.game.finish();
		MelleRelHelper.release();
		assertEquals("false", MelleRelHelper.isLogin());

		MainActivity unity = (MainActivity) sdk.device.open(MainActivity.class);
		assertEquals("1", unity.getVersionCode());
		assertEquals("And360", unity.getUserDefinedValue("SSDK_SDKID"));
		assertEquals("true", unity.getUserDefinedValue("SSDK_EXIT_DIALOG"));

		MelleRelHelper.restartApp();
		// Read straight from the shadow's queue, before any step would open it.
		Intent restart = shadowOf(sdk.device.app).getNextStartedActivity();
		assertEquals(CakeShopActivity.class.getName(), restart.getComponent().getClassName());
		assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		// After the release above, logout is no longer reported as supported.
		assertEquals("false", MelleRelHelper.isSupported("logout"));
	}

	@Test
	public void weChatEntryHandsItsIntentToTheChannel() throws Exception {
		// Uses a bare Device without SdkFixture, so the entry activity runs with no init or login.
		Device device = new Device();
		Activity entry = device.open(WXEntryActivity.class);
		// The entry activity finishes during setup, and its intent reaches the channel, whose log
		// shows function_code=2070.
		assertTrue(entry.isFinishing());
		assertTrue(Device.logged("Matrix", "function_code=2070"));
	}
}
