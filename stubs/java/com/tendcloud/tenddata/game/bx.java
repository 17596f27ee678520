/*
 * Stand-in for part of the TalkingData analytics library (its internals are not part of this
 * project): the collection of device facts.
 */
package com.tendcloud.tenddata.game;

import android.content.Context;

public class bx {
	public static void a(Context context) {
		cn_2.b("bx: the collection of device facts for " + context.getPackageName());
	}
}
