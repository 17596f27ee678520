/*
 * Stand-in for part of the TalkingData analytics library (its internals are not part of this
 * project): the current session.
 */
package com.tendcloud.tenddata.game;

public class cp {
	/** id of the current session, null when none is open */
	public static String a;

	/** ends the session */
	public static void b() {
		cn_2.b("session end: " + a);
		a = null;
	}
}
