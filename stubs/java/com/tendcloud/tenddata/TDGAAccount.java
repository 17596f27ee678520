/*
 * Stand-in for part of the TalkingData analytics library (its internals are not part of this
 * project): the player account that events are sent for.
 */
package com.tendcloud.tenddata;

import android.content.Context;

import com.tendcloud.tenddata.game.at;

public class TDGAAccount {
	/** the current account */
	public static TDGAAccount a;

	public final String accountId;

	private TDGAAccount(String accountId) {
		this.accountId = accountId;
	}

	/** The account stored in preferences, empty when none was set. */
	public static TDGAAccount a(Context context) {
		return new TDGAAccount(at.b(context, "td_pefercen_profile", "account", ""));
	}

	@Override
	public String toString() {
		return "account[" + accountId + "]";
	}
}
