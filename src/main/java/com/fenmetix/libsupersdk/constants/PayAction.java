package com.fenmetix.libsupersdk.constants;

import android.util.SparseArray;

/**
 * Pay result codes reported to the game, grouped under 20 like UserAction's groups.
 */
public enum PayAction {
	/** 支付成功 **/
	PAY_SUCCESS(2001),
	/** 支付失败 **/
	PAY_FAIL(2002),
	/** 支付取消 **/
	PAY_CANCEL(2003),
	/** 支付结果待查 **/
	PAY_WAIT_CHECK(2004),
	/** 正在支付 **/
	PAY_PAYING(2005),
	;

	/**
	 * Enum constants are built before this field and the static block, so values() is complete
	 * when the map is filled.
	 */
	private static SparseArray<PayAction> map = new SparseArray<PayAction>();

	static {
		PayAction[] values = values();
		for (PayAction action : values) {
			map.put(action.actionCode, action);
		}
	}

	/**
	 * Returns null for an unknown code.
	 */
	public static PayAction valueOf(int actionCode) {
		return map.get(actionCode);
	}

	/**
	 * The number passed to ISDKListener.onCallback as msgCode.
	 */
	public final int actionCode;

	private PayAction(int actionCode) {
		this.actionCode = actionCode;
	}
}
