/*
 * Stand-in for part of the TalkingData analytics library (its internals are not part of this
 * project): session start and the flush on kill.
 */
package com.tendcloud.tenddata.game;

import java.util.UUID;

public class ck {

	public static void a() {
		if (cp.a == null) {
			cp.a = UUID.randomUUID().toString();
		}
		cn_2.b("session start: " + cp.a);
	}

	public static void d() {
		cn_2.b("flush on kill");
	}
}
