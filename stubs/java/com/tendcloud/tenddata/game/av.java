/*
 * Stand-in for part of the TalkingData analytics library (its internals are not part of this
 * project): the app monitor that hands its listener the start.
 */
package com.tendcloud.tenddata.game;

import android.content.Context;

public class av {
	private final Context context;

	private av(Context context) {
		this.context = context;
	}

	public static av a(Context context) {
		return new av(context);
	}

	public void a(cr listener) {
		listener.a("started in " + context.getPackageName());
	}
}
