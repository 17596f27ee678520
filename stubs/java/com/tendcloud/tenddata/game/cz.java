/*
 * Stand-in for part of the TalkingData analytics library (its internals are not part of this
 * project): a custom event.
 */
package com.tendcloud.tenddata.game;

import com.tendcloud.tenddata.TDGAAccount;

import java.util.Map;

public class cz {
	final String session;
	final TDGAAccount account;
	final String eventId;
	final Map paras;

	public cz(String session, TDGAAccount account, String eventId, Map paras) {
		this.session = session;
		this.account = account;
		this.eventId = eventId;
		this.paras = paras;
	}

	@Override
	public String toString() {
		return eventId + " " + paras + " session=" + session + " " + account;
	}
}
