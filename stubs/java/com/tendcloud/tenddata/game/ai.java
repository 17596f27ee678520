/*
 * Stand-in for part of the TalkingData analytics library (its internals are not part of this
 * project): the device id, made once and kept in preferences.
 */
package com.tendcloud.tenddata.game;

import android.content.Context;

import java.util.UUID;

public class ai {

	public static String b(Context context) {
		String id = at.b(context, "td_pefercen_profile", "deviceId", "");
		if (id.isEmpty()) {
			id = UUID.randomUUID().toString();
			at.a(context, "td_pefercen_profile", "deviceId", id);
		}
		return id;
	}
}
