/*
 * Stand-in for part of the TalkingData analytics library (its internals are not part of this
 * project): the listener that av's monitor reports to.
 */
package com.tendcloud.tenddata.game;

public class cr {
	public void a(String change) {
		cn_2.b("monitor: " + change);
	}
}
