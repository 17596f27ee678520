/*
 * Stand-in for part of the TalkingData analytics library (its internals are not part of this
 * project): the push registration.
 */
package com.tendcloud.tenddata.game;

import android.content.Context;

public class q {
	public static void a(Context context) {
		cn_2.b("q: the push registration for " + context.getPackageName());
	}
}
