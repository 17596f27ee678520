/*
 * Robolectric tests of the update screen. Each test builds remote data with RemoteFolder, starts
 * at CakeShopActivity and steps the device until GameActivity opens or UpdateActivity shows an
 * expected text in txt_update. They cover a full update of a changed file plus a zipped native
 * library, and the size prompt and its quit button. They also cover a declared size or content
 * that does not match the download, a truncated library archive that leaves so_version at 1, and a
 * remote version of 2.
 */
package com.rendarex.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.rendarex.cakeshop.CakeShopActivity;
import com.rendarex.cakeshop.R;
import com.rendarex.start.Device;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
	/**
	 * The bytes served as res/shop.json. The success test expects exactly these bytes in the files
	 * dir afterwards.
	 */
	static final byte[] NEW_SHOP = "{\"cakes\":[{\"id\":\"lemon\",\"price\":7}]}\n".getBytes();

	@After
	public void restoreRemote() {
		RemoteFolder.restore();
	}

	/** Starts at the launcher and steps until the update screen shows the given text. */
	private static UpdateActivity updateScreenShowing(Device device, String text) {
		device.open(CakeShopActivity.class);
		// Both parts must hold at once, so the helper returns only when UpdateActivity is on top
		// with exactly this text; otherwise the assertion fails at the limit.
		assertTrue(device.runUntil(() -> device.top() instanceof UpdateActivity
				&& text.equals(((TextView) device.top().findViewById(R.id.txt_update)).getText().toString()), 20000));
		return (UpdateActivity) device.top();
	}

	/** The native library as the update server packs it. */
	private static byte[] libraryZip() throws Exception {
		// The archive holds one entry, libclient.so, read from target/native. The tests therefore
		// need that built library to exist.
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		ZipOutputStream out = new ZipOutputStream(zip);
		out.putNextEntry(new ZipEntry("libclient.so"));
		out.write(Files.readAllBytes(new File("target/native/libclient.so").toPath()));
		out.close();
		return zip.toByteArray();
	}

	@Test
	public void smallDownloadReachesGameWithNewFilesAndLibrary() throws Exception {
		// The remote version.xml states so_version 2. Afterwards the local version.xml must say
		// the same, the library must sit in the libs dir, and getIsSoDownload must report 1.
		new RemoteFolder().bundled("res/levels.json").file("res/shop.json", NEW_SHOP, -1)
				.file("so/libclient.zip", libraryZip(), -1).version(1, 2, 1);
		Device device = new Device();
		device.open(CakeShopActivity.class);
		assertTrue(device.runUntil(() -> device.isOpen(GameActivity.class), 20000));

		File files = device.app.getFilesDir();
		assertEquals(new String(NEW_SHOP), new String(Files.readAllBytes(new File(files, "res/shop.json").toPath())));
		assertTrue(new String(Files.readAllBytes(new File(files, "version.xml").toPath())).contains("<so_version>2</so_version>"));
		assertTrue(new File(device.app.getDir("libs", 0), "libclient.so").length() > 0);
		assertEquals(1, new Updater(device.app).getIsSoDownload());
	}

	@Test
	public void overThreeMegabytesAsksFirstAndLeftQuits() throws Exception {
		// The entry states 5000000 bytes while the real file is much smaller, so the prompt must
		// be built from the stated size: 5000000 / 1048576 = 4.768, shown as 4.77.
		new RemoteFolder().bundled("res/levels.json").file("res/shop.json", NEW_SHOP, 5000000).version(1, 1, 1);
		Device device = new Device();
		String prompt = device.app.getString(R.string.update_file_size) + "4.77" + device.app.getString(R.string.update_file_size_end);
		UpdateActivity update = updateScreenShowing(device, prompt);
		// btn_right must be visible next to btn_left. Clicking btn_left must leave no screen
		// running after one step.
		assertEquals(View.VISIBLE, update.findViewById(R.id.btn_right).getVisibility());
		update.findViewById(R.id.btn_left).performClick();
		device.step();
		assertTrue(device.running.isEmpty());
	}

	@Test
	public void sizeMismatchShowsDownloadErrorAndRestartRelaunches() throws Exception {
		// The stated size is one byte more than the real content, so the downloaded file cannot
		// match it and the download-error text is expected.
		new RemoteFolder().bundled("res/levels.json").file("res/shop.json", NEW_SHOP, NEW_SHOP.length + 1).version(1, 1, 1);
		Device device = new Device();
		UpdateActivity update = updateScreenShowing(device, device.app.getString(R.string.update_download_file));
		// btn_start must start CakeShopActivity again. The check reads the next started intent
		// instead of stepping the device.
		update.findViewById(R.id.btn_start).performClick();
		assertEquals(CakeShopActivity.class.getName(), shadowOf(device.app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void alteredDownloadOfTheListedSizeShowsDownloadError() throws Exception {
		RemoteFolder remote = new RemoteFolder().bundled("res/levels.json").file("res/shop.json", NEW_SHOP, -1);
		remote.version(1, 1, 1);
		// Overwriting after version keeps the listed size and MD5 of the original bytes. Replacing
		// 7 with 9 keeps the length equal, so only the MD5 can reveal the change.
		Files.write(new File(remote.dir, "res/shop.json").toPath(), new String(NEW_SHOP).replace('7', '9').getBytes());
		Device device = new Device();
		updateScreenShowing(device, device.app.getString(R.string.update_download_file));
	}

	@Test
	public void brokenLibraryArchiveShowsDownloadErrorAndKeepsTheOldVersion() throws Exception {
		byte[] zip = libraryZip();
		// Keeping half the zip bytes drops the central directory at the end of the archive, so the
		// archive cannot be read.
		byte[] cut = Arrays.copyOf(zip, zip.length / 2);
		new RemoteFolder().bundled("res/levels.json").bundled("res/shop.json").file("so/libclient.zip", cut, -1).version(1, 2, 1);
		Device device = new Device();
		updateScreenShowing(device, device.app.getString(R.string.update_download_file));
		// The local version.xml must still state so_version 1, not the remote 2.
		assertTrue(new String(Files.readAllBytes(new File(device.app.getFilesDir(), "version.xml").toPath())).contains("<so_version>1</so_version>"));
	}

	@Test
	public void anotherVersionIsNotCompatible() throws Exception {
		// Both files match the app's own, and only the version number 2 differs. That alone must
		// give the not-compatible text.
		new RemoteFolder().bundled("res/levels.json").bundled("res/shop.json").version(2, 1, 1);
		Device device = new Device();
		updateScreenShowing(device, device.app.getString(R.string.update_no_compatible));
	}
}
