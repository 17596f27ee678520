/*
 * Stand-in for part of the TalkingData analytics library (its internals are not part of this
 * project): its preferences.
 */
package com.tendcloud.tenddata.game;

import android.content.Context;

public class at {

	public static void a(Context context, String prefs, String key, String value) {
		context.getSharedPreferences(prefs, Context.MODE_PRIVATE).edit().putString(key, value).apply();
	}

	public static String b(Context context, String prefs, String key, String defValue) {
		return context.getSharedPreferences(prefs, Context.MODE_PRIVATE).getString(key, defValue);
	}
}
