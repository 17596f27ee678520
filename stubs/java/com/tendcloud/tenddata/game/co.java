/*
 * Stand-in for part of the TalkingData analytics library (its internals are not part of this
 * project): the store of the app context.
 */
package com.tendcloud.tenddata.game;

import android.content.Context;

public class co {
	public static void a(Context context) {
		cn_2.b("co: the store of the app context for " + context.getPackageName());
	}
}
