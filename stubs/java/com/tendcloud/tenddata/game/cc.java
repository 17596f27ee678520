/*
 * Stand-in for part of the TalkingData analytics library (its internals are not part of this
 * project): the push setup.
 */
package com.tendcloud.tenddata.game;

public class cc {
	public static void a() {
		cn_2.b("push setup");
	}
}
