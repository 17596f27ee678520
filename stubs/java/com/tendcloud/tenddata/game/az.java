/*
 * Stand-in for part of the TalkingData analytics library (its internals are not part of this
 * project): small helpers: empty text, permission, SDK level and asset reads.
 */
package com.tendcloud.tenddata.game;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class az {

	public static boolean b(String s) {
		return TextUtils.isEmpty(s);
	}

	public static boolean b(Context context, String permission) {
		return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

	public static boolean a(int sdkLevel) {
		return Build.VERSION.SDK_INT >= sdkLevel;
	}

	/** The trimmed text of an asset, or null when the app has no such asset. */
	public static String a(Context context, String assetName) {
		try {
			InputStream is = context.getAssets().open(assetName);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = is.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
			is.close();
			return bos.toString("UTF-8").trim();
		} catch (IOException e) {
			return null;
		}
	}

	/** The hook into a system singleton used before API 14; this stand-in has none. */
	public static void a(Class<?> cls, Object callback, String field, String type) {
		throw new UnsupportedOperationException("no " + cls.getName() + "." + field + " hook");
	}
}
