/*
 * Lists user callback actions with integer codes grouped by hundreds: 10xx init, 11xx login, 12xx
 * account switch, 1301 pause, and 14xx for cancel, anti-addiction, real name, logout, exit and
 * platform. The static block indexes them in a SparseArray that valueOf(int) reads.
 */
package com.fenmetix.libsupersdk.constants;

import android.util.SparseArray;

public enum UserAction {
	/** 初始化 **/
	INIT_SUCCESS(1001), 
	INIT_FAIL(1002),

	/** 登录 **/
	LOGIN_SUCCESS(1101), 
	LOGIN_FAIL(1102),

	/** 账号切换 **/
	ACCOUNTSWITCH_SUCCESS(1201), 
	ACCOUNTSWITCH_FAIL(1202), 

	/** 暂停页面 **/
	PAUSE_PAGE(1301), 

	/** 登录取消 **/
	LOGIN_CANCEL(1401),
	/** 防沉迷查询成功**/
	ANTIADDICTION_QUERY(1402),
	/** 渠道已实名注册**/
	REALNAME_REGISTER(1403),
	/** 登出成功**/
	LOGOUT_SUCCESS(1404),
	/** 游戏退出页 **/
	EXIT_PAGE(1405),
	/** 打开平台 **/
	PLATFORM_ENTER(1406),
	;

	private static SparseArray<UserAction> map = new SparseArray<UserAction>();

	static {
		UserAction[] values = values();
		for (UserAction action : values) {
			map.put(action.actionCode, action);
		}
	}

	/**
	 * Scans values() one by one rather than reading the map. It returns false for any code without
	 * a constant, such as 1003.
	 */
	public static boolean isUserAction(int code) {
		boolean valid = false;
		UserAction[] values = values();
		for (UserAction action : values) {
			if (action.actionCode == code) {
				valid = true;
				break;
			}
		}
		return valid;
	}

	/**
	 * Returns null for an unknown code such as 1500, because SparseArray.get yields null when the
	 * key is absent.
	 */
	public static UserAction valueOf(int actionCode) {
		return map.get(actionCode);
	}

	public final int actionCode;

	private UserAction(int actionCode) {
		this.actionCode = actionCode;
	}
}
