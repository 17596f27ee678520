/*
 * Robolectric tests that open GameActivity through the Device helper and check, from views,
 * requested orientation and log lines read back with Device.logged, what the game sets up. They
 * cover the GL surface's config, the analytics partner id, orientation switching, the native quit
 * call on destroy, and the version, unique id and extra info handed to libclient while the phone
 * identifiers stay out of the AppVersion log. They also check push alias results, both in the
 * SdkPushBase log and as messages through the Unity plugin.
 */
package com.rendarex.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;

import com.mellerel.plugin.jpush.JPush;
import com.rendarex.sdk.AppVersion;
import com.rendarex.sdk.SdkPushBase;
import com.rendarex.start.Device;
import com.tendcloud.tenddata.TalkingDataGA;
import com.unity3d.player.UnityPlayer;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

	@Test
	public void gameBuildsItsViewWiresTheSdkAndQuitsNativeCode() throws Exception {
		// The flag is static, so it survives from earlier tests in the same JVM. Clearing it lets
		// opening the activity go through analytics setup again before the partner id is read.
		TalkingDataGA.sSDKInitialized.set(false);
		Device device = new Device();
		GameActivity game = (GameActivity) device.open(GameActivity.class);
		ViewGroup content = game.findViewById(android.R.id.content);
		// The first child of the content view must be the Cocos2dx GL surface, and its config
		// array must equal these six values exactly, in order.
		assertArrayEquals(new int[] { 5, 6, 5, 0, 16, 8 }, ((Cocos2dxGLSurfaceView) content.getChildAt(0)).eglConfig);
		assertEquals("qihoo360", TalkingDataGA.getPartnerId(game));

		// Only codes 1 and 2 are exercised: 1 must give portrait and 2 landscape, each applied to
		// the open game activity.
		GameActivity.changedActivityOrientation(1);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, game.getRequestedOrientation());
		GameActivity.changedActivityOrientation(2);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, game.getRequestedOrientation());

		// The first controller in device.running is taken as the game's. Driving it through pause,
		// stop and destroy is what must produce the onJavaQuit log line.
		ActivityController<? extends Activity> controller = device.running.get(0);
		controller.pause().stop().destroy();
		assertTrue(Device.logged("libclient", "onJavaQuit: 0"));
	}

	@Test
	public void deviceInfoReachesNativeCodeAndPhoneIdsStayOutOfTheLog() throws Exception {
		Device device = new Device();
		TelephonyManager phone = (TelephonyManager) device.app.getSystemService(Context.TELEPHONY_SERVICE);
		// These identifiers are set before the activity opens, so any startup code that reads them
		// sees them. The loop below then checks that none of them appears under AppVersion.TAG.
		shadowOf(phone).setLine1Number("13800138000");
		shadowOf(phone).setDeviceId("860000000000001");
		shadowOf(phone).setSimSerialNumber("89860000000000000001");
		Settings.Secure.putString(device.app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
		device.open(GameActivity.class);
		// assertFalse uses the identifier itself as the failure message, so a failure names the
		// value that leaked.
		for (String id : new String[] { "13800138000", "860000000000001", "89860000000000000001", "a1b2c3d4e5f60718" }) {
			assertFalse(id, Device.logged(AppVersion.TAG, id));
		}
		// The three getters are called explicitly. The asserts after them expect libclient to have
		// logged the version, the unique id and the extra info.
		AppVersion.getVersion();
		AppVersion.getUniqueId();
		AppVersion.getExtInfo();
		assertTrue(Device.logged("libclient", "onSetAppVersion: 1.0"));
		assertTrue(Device.logged("libclient", "onSetUniqueId: " + AppVersion.sUniqueId));
		// Only the JSON tail of the extra info is matched, so fields before mc may hold anything,
		// but mc must equal sUniqueId and version_name must end the object.
		assertTrue(Device.logged("libclient", "\"mc\":\"" + AppVersion.sUniqueId + "\",\"version_name\":\"1.0\"}"));
	}

	@Test
	public void pushSetsTheAliasAndTellsUnity() throws Exception {
		Device device = new Device();
		device.open(GameActivity.class);
		assertTrue(Device.logged("JPush", "init"));
		SdkPushBase.onLoginSuccess("100001");
		// The alias result is posted to the main looper, so the looper must be drained before the
		// log can hold the success line.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(Device.logged(SdkPushBase.TAG, "Set tag and alias success"));

		// A second activity, opened on the same device, becomes UnityPlayer.currentActivity for
		// the plugin calls below.
		UnityPlayer.currentActivity = device.open(com.fenmetix.mellerel.MainActivity.class);
		JPush push = new JPush();
		push.init(false);
		push.setListener("Push", "OnAlias");
		push.setAlias("100001");
		// With the push service as used here, a non-empty alias answers code 0 and an empty one
		// code 1. Both answers must reach Unity as Push.OnAlias messages once the main looper is
		// drained.
		push.setAlias("");
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(Device.logged(UnityPlayer.TAG, "Push.OnAlias: {\"code\":\"0\",\"alias\":\"100001\"}"));
		assertTrue(Device.logged(UnityPlayer.TAG, "Push.OnAlias: {\"code\":\"1\",\"alias\":\"\"}"));
	}
}
