package com.rendarex.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.rendarex.standin.StandInServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/**
 * What a device does for the app under Robolectric: grants the manifest's permissions as an
 * install does, starts the stand-in server, opens every activity the app starts, advances the
 * clock and closes the activities that finish.
 */
public class Device {
	/**
	 * Each step moves the main looper's clock 50 ms; the 1.2 s GameStart waits per screen is 24
	 * steps.
	 */
	public static final long STEP_MS = 50;

	public final Application app = RuntimeEnvironment.getApplication();
	public final List<ActivityController<? extends Activity>> running = new ArrayList<>();

	public Device() throws IOException {
		// Started before any activity opens, so requests made during onCreate find the server
		// running.
		StandInServer.start();
		try {
			PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
			shadowOf(app).grantPermissions(info.requestedPermissions);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Opens an activity as the system does for its intent. */
	public Activity open(Intent intent) {
		try {
			// Only explicit intents can be opened, because the class name is taken from the
			// intent's component.
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			// setup() runs create, start, postCreate, resume and visible, so the returned activity
			// is on screen.
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
			// The newest controller is appended last, which top() relies on.
			running.add(controller);
			return controller.get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	public Activity open(Class<? extends Activity> cls) {
		return open(new Intent(app, cls));
	}

	/** Advances the clock by one step, opens started activities and closes finished ones. */
	public void step() {
		// The clock moves first, so posted work and HTTP replies run before new starts and
		// finishes are looked at.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
		Intent next;
		// Drains every started intent, including those started by activities opened within this
		// same loop.
		while ((next = shadowOf(app).getNextStartedActivity()) != null) {
			open(next);
		}
		// Iterates over a copy because finished controllers are removed from running inside the
		// loop.
		for (ActivityController<? extends Activity> c : new ArrayList<>(running)) {
			if (c.get().isFinishing()) {
				running.remove(c);
				// Takes a finishing activity down through pause, stop and destroy, in the order
				// Android uses.
				c.pause().stop().destroy();
			}
		}
	}

	/** Steps until the condition holds, giving worker threads real time; false after timeoutMs. */
	public boolean runUntil(BooleanSupplier condition, long timeoutMs) {
		// Uses wall-clock time, not the looper's clock, because HttpUtil's worker threads run in
		// real time.
		long end = System.currentTimeMillis() + timeoutMs;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			step();
			try {
				// A short real sleep lets worker threads finish and post to the main looper
				// between steps.
				Thread.sleep(5);
			} catch (InterruptedException e) {
				// Restores the interrupt flag so the caller still sees it.
				Thread.currentThread().interrupt();
				return false;
			}
		}
		return true;
	}

	/** Whether a log line under this tag holds the text. */
	public static boolean logged(String tag, String text) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.contains(text)) {
				return true;
			}
		}
		return false;
	}

	/** The newest activity that is still open, or null. */
	public Activity top() {
		// Goes by opening order, not focus: the activity opened last that is still running.
		return running.isEmpty() ? null : running.get(running.size() - 1).get();
	}

	public boolean isOpen(Class<? extends Activity> cls) {
		for (ActivityController<? extends Activity> c : running) {
			if (cls.isInstance(c.get())) {
				return true;
			}
		}
		return false;
	}

	/** Draws the activity's window into a PNG file. */
	public static File screenshot(Activity activity, File dir) throws IOException {
		View root = activity.getWindow().getDecorView();
		// no real frame is drawn here, so running view animations get the clock's time by hand
		ReflectionHelpers.setField(ReflectionHelpers.getField(root, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
		// At least 1×1, since createBitmap rejects a zero width or height, as a root that has had
		// no layout would give.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		dir.mkdirs();
		// Named after the class, so a second shot of the same activity overwrites the first.
		File png = new File(dir, activity.getClass().getSimpleName() + ".png");
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return png;
	}
}
