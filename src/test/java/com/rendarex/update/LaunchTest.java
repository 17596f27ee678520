/*
 * Robolectric tests of the launch path from CakeShopActivity. The launcher hands off to
 * SplashActivity, unchanged remote files lead straight to GameActivity, and a changed remote file
 * leads to UpdateActivity. An unparsable version.xml raises an alert whose OK button leaves no
 * screen running. Tests that need other remote data build it with RemoteFolder, which repoints
 * StandInServer's update folder, and the @After hook points it back.
 */
package com.rendarex.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.rendarex.cakeshop.CakeShopActivity;
import com.rendarex.cakeshop.R;
import com.rendarex.start.Device;

import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	/**
	 * The update folder is static server state. Resetting it after each test keeps the next test
	 * from being served this test's files.
	 */
	@After
	public void restoreRemote() {
		RemoteFolder.restore();
	}

	@Test
	public void launcherOpensSplash() throws Exception {
		Device device = new Device();
		device.open(CakeShopActivity.class);
		// A single step must be enough for the launcher to put the splash screen on top.
		device.step();
		assertTrue(device.top() instanceof SplashActivity);
	}

	@Test
	public void sameFilesGoToGame() throws Exception {
		Device device = new Device();
		device.open(CakeShopActivity.class);
		// With no RemoteFolder, the served files are the app's own assets, so nothing differs. The
		// launcher and splash screens must both be gone once the game opens, and shop.json must
		// have been placed in the files dir.
		assertTrue(device.runUntil(() -> device.isOpen(GameActivity.class), 20000));
		assertFalse(device.isOpen(SplashActivity.class));
		assertFalse(device.isOpen(CakeShopActivity.class));
		assertTrue(new java.io.File(device.app.getFilesDir(), "res/shop.json").isFile());
	}

	@Test
	public void changedRemoteFileOpensUpdate() throws Exception {
		// levels.json is served unchanged while shop.json gets new content, so only the latter
		// differs from what the app ships.
		new RemoteFolder().bundled("res/levels.json").file("res/shop.json", "{\"cakes\":[]}".getBytes(), -1).version(1, 1, 1);
		Device device = new Device();
		device.open(CakeShopActivity.class);
		assertTrue(device.runUntil(() -> device.isOpen(UpdateActivity.class), 20000));
		assertFalse(device.isOpen(GameActivity.class));
	}

	@Test
	public void badRemoteDataAlertsAndOkClosesScreens() throws Exception {
		// The version.xml is cut off after an opening element, so it cannot be parsed. The
		// expected result is the alert carrying the update_parse_remote_data text.
		Files.write(new RemoteFolder().dir.toPath().resolve("version.xml"), "<update><version>".getBytes());
		Device device = new Device();
		device.open(CakeShopActivity.class);
		assertTrue(device.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 20000));
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(device.app.getString(R.string.update_parse_remote_data),
				((TextView) alert.findViewById(android.R.id.message)).getText().toString());
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// One step lets the closing screens finish before the check that none is left running.
		device.step();
		assertTrue(device.running.isEmpty());
	}
}
