/*
 * Wraps the 360 SDK's Matrix for login, account switching, logout, exit, destroy, anti-addiction
 * query and real-name registration. Each action puts a function code and other extras on an Intent
 * and passes it to Matrix.execute or Matrix.invokeActivity. A callback then parses the returned
 * JSON string and reports through UserSDKCallback. Login and account switching share
 * mLoginCallback, which checks for a cancel, pulls out the access token and hands it to the
 * inherited doVerifyUser. init must run first because it stores mActivity and calls Matrix.init.
 * The anti-addiction and real-name calls read userInfo, so they need a logged-in user.
 */
package com.fenmetix.libsupersdk.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.fenmetix.libsupersdk.MelleRelInst;
import com.fenmetix.libsupersdk.asdk.AUserSDK;
import com.fenmetix.libsupersdk.asdk.UserSDKCallback;
import com.fenmetix.libsupersdk.constants.ErrorAction;
import com.fenmetix.libsupersdk.isdk.IAntiAddictionQuerySDK;
import com.fenmetix.libsupersdk.isdk.IDestroySDK;
import com.fenmetix.libsupersdk.isdk.IExitSDK;
import com.fenmetix.libsupersdk.isdk.ILogoutSDK;
import com.fenmetix.libsupersdk.isdk.IRealNameRegisterSDK;
import com.fenmetix.libsupersdk.isdk.ISwitchAccountSDK;
import com.fenmetix.libsupersdk.model.AResData;
import com.fenmetix.libsupersdk.model.ErrorInfo;
import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 360用户SDK
 */
public class And360UserSDK extends AUserSDK implements 
	IAntiAddictionQuerySDK,			// 防沉迷信息查询
	IDestroySDK, 					// 资源销毁
	IExitSDK, 						// 退出
	ILogoutSDK, 					// 登出
	IRealNameRegisterSDK, 			// 实名注册
	ISwitchAccountSDK 				// 账户切换
{
	protected static String sdkUid;

	@Override
	public void init(Activity mActivity) {
		// Stored before Matrix.init; every later action builds its intents and Matrix calls from
		// this activity.
		this.mActivity = mActivity;
		// Init success is reported right after Matrix.init returns, with no result checked.
		Matrix.init(mActivity);
		// 初始化成功
		UserSDKCallback.getInstance().initSuccess();
	}

	@Override
	public void login() {
		Intent intent = new Intent(mActivity, ContainerActivity.class);
		intent.putExtra("function_code", 257);
		intent.putExtra("screen_orientation", MelleRelInst.instance()
				.isLandScape());
		// The login result goes to mLoginCallback.
		Matrix.execute(mActivity, intent, mLoginCallback);
	}

	@Override
	public void logout() {
		Intent intent = new Intent();
		intent.putExtra("function_code", 265);
		// Only an "erron" value of 0 counts as success. A missing key or malformed JSON makes
		// getInt or the constructor throw, and that also ends in logoutFail carrying the raw
		// response.
		IDispatcherCallback cb = new IDispatcherCallback() {
			@Override
			public void onFinished(String data) {
				try {
					JSONObject jsonRes = new JSONObject(data);
					int erron = jsonRes.getInt("erron");
					if (erron == 0) {
						// Clearing userInfo means antiAddictionQuery, realNameRegister and payment
						// all need a new login afterwards.
						userInfo = null; // 清除用户数据
						UserSDKCallback.getInstance().logoutSuccess();
					} else {
						UserSDKCallback.getInstance().logoutFail(new ErrorInfo(ErrorAction.SDK_LOGOUT_FAILED, data));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					UserSDKCallback.getInstance().logoutFail(
							new ErrorInfo(ErrorAction.SDK_LOGOUT_FAILED, data));
				}
			}
		};
		Matrix.execute(mActivity, intent, cb);
	}

	@Override
	public void exit() {
		Bundle bundle = new Bundle();
		bundle.putBoolean("screen_orientation", MelleRelInst.instance()
				.isLandScape());
		bundle.putInt("function_code", 2050);
		bundle.putString("ui_background_pictrue", "");

		Intent intent = new Intent(mActivity, ContainerActivity.class);
		intent.putExtras(bundle);
		// 退出UI调用
		Matrix.invokeActivity(mActivity, intent, mQuitCallback);
	}

	private IDispatcherCallback mQuitCallback = new IDispatcherCallback() {
		@Override
		public void onFinished(String data) {
			try {
				JSONObject jsonObject = new JSONObject(data);
				// A missing "which" defaults to -1 and falls to exitPage. 0 and 1 give pausePage,
				// and 2 or any other value gives exitPage. Malformed JSON is only printed and
				// produces no callback.
				int which = jsonObject.optInt("which", -1);
				switch (which) {
				case 0:
				case 1:
					UserSDKCallback.getInstance().pausePage();
					break;
				case 2:
					UserSDKCallback.getInstance().exitPage();
					break;
				default:
					UserSDKCallback.getInstance().exitPage();
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/*
	 * 判断用户是否取消登录
	 * 
	 * @param data 登录的结果
	 * 
	 * @return 是否已取消
	 */
	private boolean isCancelLogin(String data) {
		try {
			JSONObject jsonRes = new JSONObject(data);
			// A reply without "errno" also defaults to -1 and is treated as a cancel. This method
			// fires loginCancel itself before returning true. Malformed JSON returns false, and
			// the token parse that follows then fails.
			int errno = jsonRes.optInt("errno", -1);
			if (-1 == errno) {
				// 用户取消
				UserSDKCallback.getInstance().loginCancel();
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}

	/*
	 * 解析登录消息中的access token
	 * 
	 * @param loginRes 登录的结果
	 * 
	 * @return access token, 解析失败时为null
	 */
	private String parseAccessTokenFromLoginResult(String loginRes) {
		String accessToken = null;
		try {
			// From {"data":{"access_token":"abc"}} this returns "abc". A missing "data" object or
			// "access_token" throws, and null is returned.
			JSONObject object = new JSONObject(loginRes);
			accessToken = object.getJSONObject("data").getString(
					"access_token");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return accessToken;
	}

	/*
	 * 校验登录用户
	 * 
	 * @param accessToken
	 */
	private void verifyUser(String accessToken) {
		// Verification goes through the inherited doVerifyUser, with an empty string as its first
		// argument.
		doVerifyUser("", accessToken);
	}

	/**
	 * 资源回收
	 */
	@Override
	public void destroy() {
		Matrix.destroy(mActivity);
	}

	/**
	 * 请求切换账户
	 */
	@Override
	public void switchAccount() {
		Intent intent = getSwitchAccountIntent(MelleRelInst.instance()
				.isLandScape());
		// Uses the same mLoginCallback as login, so the new account is verified the same way.
		Matrix.invokeActivity(this.mActivity, intent, mLoginCallback);
	}

	private Intent getSwitchAccountIntent(final boolean isLandScape) {
		Intent intent = new Intent(mActivity, ContainerActivity.class);
		intent.putExtra("screen_orientation", isLandScape);
		intent.putExtra("function_code", 258);
		return intent;
	}

	/**
	 * 360sdk 防沉迷接口
	 */
	@Override
	public void antiAddictionQuery() {
		// userInfo must be non-null here; it is null after a successful logout.
		final Bundle bundle = new Bundle();
		bundle.putString("access_token", userInfo.getAccessToken());
		bundle.putString("qihoo_user_id", userInfo.getSdkUid());
		bundle.putInt("function_code", 2052);

		Intent intent = new Intent(mActivity, ContainerActivity.class);
		intent.putExtras(bundle);

		Matrix.execute(mActivity, intent, new IDispatcherCallback() {
			@Override
			public void onFinished(String data) {

				AResData tmpdata = new AResData() {};
				try {
					JSONObject resultJson = new JSONObject(data);
					// A missing error_code defaults to 0 and is treated as success. A non-zero
					// code, or an empty "ret" array, sends no callback. A missing "content" or
					// "ret" throws and falls into the catch below.
					int errorCode = resultJson.optInt("error_code");
					if (errorCode == 0) {
						JSONObject contentData = resultJson.getJSONObject("content");
						if (contentData != null) {
							JSONArray retData = contentData.getJSONArray("ret");
							if ((retData != null) && (retData.length() > 0)) {
								// Only the first entry of "ret" is read. Statuses 0, 1 and 2 each
								// set a label, and any other status still reports, but with no
								// data set.
								int status = retData.getJSONObject(0).optInt("status");

								switch (status) {
									case 0:
									tmpdata.setData( "antiaddiction_query", (data == null) ? "" : "无此用户数据"); 
									break;
									case 1:
									tmpdata.setData( "antiaddiction_query", (data == null) ? "" : "未成年"); 
									break;
									case 2:
									tmpdata.setData( "antiaddiction_query", (data == null) ? "" : "已成年"); 
									break;
								}
								UserSDKCallback.getInstance().antiAddictionQuery( tmpdata );
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();

					// On a parse failure the raw response string, or "" when it is null, is passed
					// on and marked ok.
					tmpdata.ok();
					tmpdata.setData( "antiaddiction_query", (data == null) ? "" : data); 
					UserSDKCallback.getInstance().antiAddictionQuery( tmpdata );
				}
			}
		});
	}

	/**
	 * 360sdk 实名接口
	 */
	@Override
	public void realNameRegister() {

		Bundle bundle = new Bundle();
		bundle.putBoolean("screen_orientation", MelleRelInst.instance()
				.isLandScape());
		bundle.putString("qihoo_user_id", userInfo.getSdkUid());
		bundle.putInt("function_code", 260);

		Intent intent = new Intent(mActivity, ContainerActivity.class);
		intent.putExtras(bundle);

		Matrix.invokeActivity(mActivity, intent, new IDispatcherCallback() {
			@Override
			public void onFinished(String data) {
				// The result is not parsed: it is always marked ok and passed on as the raw
				// string, or "" when null.
				AResData tmpdata = new AResData() {};
				tmpdata.ok();
				tmpdata.setData( "realname_register", (data == null) ? "" : data); 
				UserSDKCallback.getInstance().realnameRegister( tmpdata );
			}
		});
	}
	
	/**
	 * 通用登录处理 
	 */
	private IDispatcherCallback mLoginCallback = new IDispatcherCallback() {
		@Override
		public void onFinished(String data) {
			// Only a non-cancelled result with a non-empty token reaches verification. An empty or
			// missing token is reported as loginFail.
			if (!isCancelLogin(data)) { // 未取消登录
				// 解析登录消息中的access token
				String access_token = parseAccessTokenFromLoginResult(data);
				if (!TextUtils.isEmpty(access_token)) {
					verifyUser(access_token); // 校验用户
				} else {
					UserSDKCallback.getInstance().loginFail(
							new ErrorInfo(ErrorAction.SDK_TOKEN_INVALID,
									"access_token is empty"));
				}
			}
		}
	};

}
