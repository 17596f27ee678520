/*
 * Robolectric tests of the TalkingDataGA calls the game makes: page start and end, events and
 * session end as logged under TDGA, the app id taken from manifest meta-data, the split of a
 * combined id, and global key-values merged into events. The @Before hook resets the analytics
 * statics, one of them through ReflectionHelpers by name. sent() idles the looper of
 * TalkingDataGA.k so that queued work runs before the asserts.
 */
package com.tendcloud.tenddata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.rendarex.start.Device;
import com.rendarex.update.GameActivity;
import com.tendcloud.tenddata.game.cj;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

	/** Analytics state lives in statics; each test starts as a new process would. */
	@Before
	public void newProcess() {
		TalkingDataGA.sSDKInitialized.set(false);
		ReflectionHelpers.setStaticField(TalkingDataGA.class, "sLifecycleRegistered", false);
		cj.a = false;
		TalkingDataGA.l.clear();
	}

	private static void sent() {
		// Runs every message queued on that looper, so anything posted to it is in the log before
		// the checks.
		shadowOf(TalkingDataGA.k.getLooper()).idle();
	}

	@Test
	public void gameSendsPagesEventsAndKill() throws Exception {
		Device device = new Device();
		Activity game = device.open(GameActivity.class);
		// The app id is set by opening GameActivity alone, with no init call in this test.
		assertEquals("YOUR_TALKINGDATA_APP_ID", TalkingDataGA.getAppId(game));
		TalkingDataGA.onResume(game);
		sent();
		assertTrue(Device.logged("TDGA", "page start: " + game.getLocalClassName()));
		TalkingDataGA.onPause(game);
		// The activity is paused after onPause, and a single drain after the event flushes both
		// the page end and the event.
		device.running.get(0).pause();
		TalkingDataGA.onEvent("order_done", Collections.singletonMap("cake", "lemon"));
		sent();
		assertTrue(Device.logged("TDGA", "page end: " + game.getLocalClassName()));
		assertTrue(Device.logged("TDGA", "event: order_done {cake=lemon}"));
		// session end is checked with no drain, so onKill must log it directly.
		TalkingDataGA.onKill();
		assertTrue(Device.logged("TDGA", "session end"));
		assertNotNull(TalkingDataGA.getDeviceId(game));
	}

	@Test
	public void firstResumeTakesTheAppIdFromTheManifestInAnyCase() throws Exception {
		Application app = new Device().app;
		// The meta-data key is written into the package info before the first onResume. That
		// onResume must take the app id from it even though init was never called.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
				.putString("tdga_app_id", "CASE42");
		TalkingDataGA.onResume(Robolectric.setupActivity(Activity.class));
		assertEquals("CASE42", TalkingDataGA.getAppId(app));
	}

	@Test
	public void appIdSplitGlobalValuesAndEmptyEventIds() throws Exception {
		Application app = new Device().app;
		// The combined id must split at its hyphens: ABC123, the middle part, is the app id, and
		// game-ABC123, everything before the last hyphen, is the game app id.
		TalkingDataGA.init(app, "game-ABC123-x", "shop");
		assertEquals("ABC123", TalkingDataGA.getAppId(app));
		assertEquals("game-ABC123", TalkingDataGA.getGameAppId(app));
		assertEquals("shop", TalkingDataGA.getPartnerId(app));

		// Global values are merged into each event's parameters, and the event's own value wins a
		// clash. For buy, vip=2 from the map beats global vip=1 and level=3 is added. For sell,
		// after level is removed, a null map gives {vip=1}.
		TalkingDataGA.setGlobalKV("level", "3");
		TalkingDataGA.setGlobalKV("vip", "1");
		Map<String, String> own = new HashMap<>();
		own.put("vip", "2");
		TalkingDataGA.onEvent("buy", own);
		TalkingDataGA.removeGlobalKV("level");
		TalkingDataGA.onEvent("sell", null);
		// An empty event id must only log an error. The last assert checks that no event line with
		// an empty id, which would read "event:" followed by two spaces, was written.
		TalkingDataGA.onEvent("", own);
		sent();
		assertTrue(Device.logged("TDGA", "event: buy {level=3, vip=2}"));
		assertTrue(Device.logged("TDGA", "event: sell {vip=1}"));
		assertTrue(Device.logged("TDGA", "event id is empty"));
		assertFalse(Device.logged("TDGA", "event:  "));
	}
}
