/*
 * Each event method first updates any shared state it touches: the login flag in StatusManager,
 * the init flag, or the user SDK held by SDKContainer. It then logs and posts one onCallback call
 * that carries a UserAction code and either the JSON of its AResData or an empty string. Several
 * events share a code: a timeout reports as a login failure, a login that is not needed reports as
 * a success, and a needed update reports as an init failure. A few methods only log and post
 * nothing.
 */
package com.fenmetix.libsupersdk.asdk;

import com.fenmetix.libsupersdk.MelleRelInst;
import com.fenmetix.libsupersdk.common.StatusManager;
import com.fenmetix.libsupersdk.constants.ErrorAction;
import com.fenmetix.libsupersdk.constants.UserAction;
import com.fenmetix.libsupersdk.model.AResData;
import com.fenmetix.libsupersdk.model.ErrorInfo;
import com.fenmetix.libsupersdk.sdk.SDKContainer;
import com.fenmetix.libsupersdk.util.LogUtil;

/**
 * Singleton that relays user-flow events (init, login, account switch, logout, pages,
 * anti-addiction, real-name) to mSDKListener, always on the UI thread of the activity held by
 * MelleRelInst.
 */
public class UserSDKCallback extends ASDKCallback {
	private static final String TAG = "MelleRel";

	/**
	 * Created by getInstance on first use and then kept. The constructor is private, so
	 * getInstance is the only way to obtain it.
	 */
	private static UserSDKCallback instance;

	private UserSDKCallback() {
	}

	public static UserSDKCallback getInstance() {
		if (instance == null) {
			instance = new UserSDKCallback();
		}
		return instance;
	}

	public void initSuccess() {
		// The user SDK and StatusManager learn of the init before the callback is posted, so code
		// that reacts to INIT_SUCCESS already sees the init flag set.
		SDKContainer.instance().getUserSDK().initSuccess();

		StatusManager.getInstance().setInit(true);

		LogUtil.d(TAG, "Callback Init Success.");
		MelleRelInst.instance().getmActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// mSDKListener is read when the runnable runs on the UI thread, not when
				// initSuccess is called.
				mSDKListener.onCallback(UserAction.INIT_SUCCESS.actionCode, "");
			}
		});

	}

	public void initFail(final AResData errorInfo) {
		SDKContainer.instance().getUserSDK().initFail();

		// errorInfo must be non-null, because toJson is called here before anything is posted. It
		// is called again inside the runnable, so the listener gets the JSON as it stands when the
		// UI thread runs.
		LogUtil.d(TAG, "Callback Init Fail. errorInfo:" + errorInfo.toJson());

		MelleRelInst.instance().getmActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mSDKListener.onCallback(UserAction.INIT_FAIL.actionCode, errorInfo.toJson());
			}
		});
	}

	public void loginSuccess(final AResData userInfo) {
		// Every login outcome, both account switch outcomes and logout success clear the logging
		// flag before posting, so the flag is already false when the callback runs.
		StatusManager.getInstance().setLogging(false);

		LogUtil.d(TAG, "Callback Login Success. UserInfo:" + userInfo.toJson());

		MelleRelInst.instance().getmActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mSDKListener.onCallback(UserAction.LOGIN_SUCCESS.actionCode, userInfo.toJson());
			}
		});

	}

	public void loginTimeout(final AResData errorInfo) {
		StatusManager.getInstance().setLogging(false);

		LogUtil.d(TAG, "Callback Login Timeout. errorInfo:" + errorInfo.toJson());

		MelleRelInst.instance().getmActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// A timeout goes out with the LOGIN_FAIL code, so the listener can tell it from
				// loginFail only by the error JSON.
				mSDKListener.onCallback(UserAction.LOGIN_FAIL.actionCode, errorInfo.toJson());

			}
		});

	}

	public void loginNoNeed(final AResData userInfo) {
		StatusManager.getInstance().setLogging(false);

		LogUtil.d(TAG, "Callback Login Noneed. userInfo:" + userInfo.toJson());

		MelleRelInst.instance().getmActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {

				// Reports LOGIN_SUCCESS with the given user info, the same code that loginSuccess
				// uses.
				mSDKListener.onCallback(UserAction.LOGIN_SUCCESS.actionCode, userInfo.toJson());
			}
		});

	}

	public void loginFail(final AResData errorInfo) {
		StatusManager.getInstance().setLogging(false);

		LogUtil.d(TAG, "Callback Login Fail. errorInfo:" + errorInfo.toJson());

		MelleRelInst.instance().getmActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mSDKListener.onCallback(UserAction.LOGIN_FAIL.actionCode, errorInfo.toJson());
			}
		});

	}

	public void accountSwitchSuccess(final AResData userInfo) {
		StatusManager.getInstance().setLogging(false);

		LogUtil.d(TAG, "Callback accountSwitchSuccess. userInfo:" + userInfo.toJson());

		MelleRelInst.instance().getmActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mSDKListener.onCallback(UserAction.ACCOUNTSWITCH_SUCCESS.actionCode, userInfo.toJson());
			}
		});

	}

	public void accountSwitchFail(final AResData errorInfo) {
		StatusManager.getInstance().setLogging(false);

		LogUtil.d(TAG, "Callback  accountSwitchFail. errorInfo:" + errorInfo.toJson());

		MelleRelInst.instance().getmActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mSDKListener.onCallback(UserAction.ACCOUNTSWITCH_FAIL.actionCode, errorInfo.toJson());
			}
		});
	}

	public void loginCancel() {
		StatusManager.getInstance().setLogging(false);

		LogUtil.d(TAG, "Callback Login Cancel.");

		MelleRelInst.instance().getmActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A cancel carries no payload, so the listener receives an empty string.
				mSDKListener.onCallback(UserAction.LOGIN_CANCEL.actionCode, "");
			}
		});
	}

	public void pausePage() {
		LogUtil.d(TAG, "Callback pausePage.");
		// Unlike the other posting methods, this one checks mSDKListener first and posts nothing
		// when no listener is set.
		if (mSDKListener != null) {
			MelleRelInst.instance().getmActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mSDKListener.onCallback(UserAction.PAUSE_PAGE.actionCode, "");
				}
			});
		}
	}

	public void logoutSuccess() {
		StatusManager.getInstance().setLogging(false);

		LogUtil.d(TAG, "Callback Logout Success.");

		MelleRelInst.instance().getmActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mSDKListener.onCallback(UserAction.LOGOUT_SUCCESS.actionCode, "");
			}
		});
	}

	/**
	 * Only logs; a logout failure clears no status and reaches no listener.
	 */
	public void logoutFail(AResData errorInfo) {
		LogUtil.d(TAG, "Callback logout Fail. errorInfo:" + errorInfo.toJson());
	}

	public void platformEnter() {
		LogUtil.d(TAG, "Callback platformEnter.");
		MelleRelInst.instance().getmActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mSDKListener.onCallback(UserAction.PLATFORM_ENTER.actionCode, "");
			}
		});
	}

	/**
	 * Only logs; nothing is posted to the listener.
	 */
	public void platformExit() {
		LogUtil.d(TAG, "Callback platformExit.");
	}

	public void exitPage() {
		LogUtil.d(TAG, "Callback exitPage.");
		MelleRelInst.instance().getmActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mSDKListener.onCallback(UserAction.EXIT_PAGE.actionCode, "");

			}
		});
	}

	public void antiAddictionQuery(final AResData queryInfo) {
		LogUtil.d(TAG, "Callback antiAddictionQuery." + queryInfo.toJson());
		MelleRelInst.instance().getmActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mSDKListener.onCallback(UserAction.ANTIADDICTION_QUERY.actionCode, queryInfo.toJson());
			}
		});

	}

	public void realnameRegister(final AResData queryInfo) {
		LogUtil.d(TAG, "Callback realnameRegister. queryInfo:" + queryInfo.toJson());
		MelleRelInst.instance().getmActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mSDKListener.onCallback(UserAction.REALNAME_REGISTER.actionCode, queryInfo.toJson());
			}
		});

	}

	public void needUpdate() {
		LogUtil.d(TAG, "Callback needUpdate.");
		MelleRelInst.instance().getmActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A required update is reported as an init failure whose JSON is an ErrorInfo with
				// NEED_UPDATE and an empty message, so the listener must inspect the error to tell
				// it from initFail.
				mSDKListener.onCallback(UserAction.INIT_FAIL.actionCode,
						new ErrorInfo(ErrorAction.NEED_UPDATE, "").toJson());
			}
		});
	}

	/**
	 * Only logs; neither update outcome is forwarded to the listener.
	 */
	public void updateSuccess() {
		LogUtil.d(TAG, "Callback update.");

	}

	public void updateFailed(AResData errorInfo) {
		LogUtil.d(TAG, "Callback update.");
	}

}
