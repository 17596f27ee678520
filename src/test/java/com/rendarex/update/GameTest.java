package com.rendarex.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Looper;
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
		TalkingDataGA.sSDKInitialized.set(false);
		Device device = new Device();
		GameActivity game = (GameActivity) device.open(GameActivity.class);
		ViewGroup content = game.findViewById(android.R.id.content);
		assertArrayEquals(new int[] { 5, 6, 5, 0, 16, 8 }, ((Cocos2dxGLSurfaceView) content.getChildAt(0)).eglConfig);
		assertEquals("qihoo360", TalkingDataGA.getPartnerId(game));

		GameActivity.changedActivityOrientation(1);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, game.getRequestedOrientation());
		GameActivity.changedActivityOrientation(2);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, game.getRequestedOrientation());

		ActivityController<? extends Activity> controller = device.running.get(0);
		controller.pause().stop().destroy();
		assertTrue(Device.logged("libclient", "onJavaQuit: 0"));
	}

	@Test
	public void deviceInfoReachesNativeCode() throws Exception {
		Device device = new Device();
		device.open(GameActivity.class);
		AppVersion.getVersion();
		AppVersion.getUniqueId();
		AppVersion.getExtInfo();
		assertTrue(Device.logged("libclient", "onSetAppVersion: 1.0"));
		assertTrue(Device.logged("libclient", "onSetUniqueId: " + AppVersion.sUniqueId));
		assertTrue(Device.logged("libclient", "\"mc\":\"" + AppVersion.sUniqueId + "\",\"version_name\":\"1.0\"}"));
	}

	@Test
	public void pushSetsTheAliasAndTellsUnity() throws Exception {
		Device device = new Device();
		device.open(GameActivity.class);
		assertTrue(Device.logged("JPush", "init"));
		SdkPushBase.onLoginSuccess("100001");
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(Device.logged(SdkPushBase.TAG, "Set tag and alias success"));

		UnityPlayer.currentActivity = device.open(com.fenmetix.mellerel.MainActivity.class);
		JPush push = new JPush();
		push.init(false);
		push.setListener("Push", "OnAlias");
		push.setAlias("100001");
		push.setAlias("");
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(Device.logged(UnityPlayer.TAG, "Push.OnAlias: {\"code\":\"0\",\"alias\":\"100001\"}"));
		assertTrue(Device.logged(UnityPlayer.TAG, "Push.OnAlias: {\"code\":\"1\",\"alias\":\"\"}"));
	}
}
