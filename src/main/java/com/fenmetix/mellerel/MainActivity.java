/*
 * A Unity player activity that passes every lifecycle event to MelleRelWrapper. Its public methods
 * drive MelleRel: init, login, pay, generic calls, and queries that answer with the strings "true"
 * or "false". Results come back through two listeners, which wrap each code and payload in a map,
 * turn it into JSON and send it with UnitySendMessage to the object and method names that initData
 * records. The class also reads version info and manifest meta-data, and it can restart or end the
 * process.
 */
package com.fenmetix.mellerel;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.fenmetix.libsupersdk.MelleRel;
import com.fenmetix.libsupersdk.MelleRelWrapper;
import com.fenmetix.libsupersdk.isdk.ISDKListener;
import com.fenmetix.libsupersdk.model.ParamInfo;
import com.fenmetix.libsupersdk.model.SSDKPayInfo;
import com.fenmetix.libsupersdk.util.JSONUtil;
import com.fenmetix.libsupersdk.util.LogUtil;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class MainActivity extends UnityPlayerActivity {

	/**
	 * These stay empty strings until initData sets them, so callbacks sent earlier carry no target
	 * name.
	 */
	private String gameObjectUserCallBack = "";
	private String userCallBackFun = "";

	private String gameObjectPayCallBack = "";
	private String payCallBackFun = "";

	/**
	 * Each user event becomes a map with "action" set to the decimal code and "resData" set to the
	 * raw payload. For example, code 1 gives "action" "1". The map is turned into JSON and sent to
	 * the user target pair.
	 */
	ISDKListener userSDKListener = new ISDKListener() {
		@Override
		public void onCallback(int msgCode, String jsonData) {
			Map<String, String> msg = new HashMap<String, String>();
			msg.put("action", String.valueOf(msgCode));
			msg.put("resData", jsonData);

			String jsonStr = JSONUtil.mapToJsonStr(msg);
			LogUtil.d(jsonStr);

			UnityPlayer.UnitySendMessage(gameObjectUserCallBack, userCallBackFun, jsonStr);

		}
	};

	/**
	 * Same message shape as the user listener, but it goes to the separate pay target pair, so pay
	 * results can be routed on their own.
	 */
	ISDKListener paySDKListener = new ISDKListener() {
		@Override
		public void onCallback(int msgCode, String jsonData) {
			Map<String, String> msg = new HashMap<String, String>();
			msg.put("action", String.valueOf(msgCode));
			msg.put("resData", jsonData);

			String jsonStr = JSONUtil.mapToJsonStr(msg);
			LogUtil.d(jsonStr);
			UnityPlayer.UnitySendMessage(gameObjectPayCallBack, payCallBackFun, jsonStr);

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature and the fullscreen flag are set before super.onCreate, because
		// requestWindowFeature must be called before any content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);

		// Keeps the display awake while this activity's window is visible.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		MelleRelWrapper.onCreate(this);
	}

	/**
	 * The callback targets are stored before MelleRel.init, so callbacks fired during init already
	 * reach the right Unity object.
	 */
	public void initData(String appid, String appSecret, String privateKey, String gameObjectUserCallBack, String userCallBackFun, String gameObjectPayCallBack, String payCallBackFun, boolean isDebug){
		this.gameObjectUserCallBack = gameObjectUserCallBack;
		this.userCallBackFun = userCallBackFun;

		this.gameObjectPayCallBack = gameObjectPayCallBack;
		this.payCallBackFun = payCallBackFun;

		LogUtil.d("melleRel","INIT DATA");
		MelleRel.init(this,appid, appSecret, privateKey, userSDKListener, paySDKListener, isDebug);
	}

	public void release(){
		MelleRel.release();
	}

	public String isLogin(){
		return MelleRel.isLogin() ? "true" : "false";
	}

	/**
	 * ServerID is parsed with Integer.valueOf, so a value such as "12" selects the server-specific
	 * login with 12. A non-numeric value throws NumberFormatException.
	 */
	public void login(String json){
		LogUtil.d("melleRel","Login Param: " + json);
		ParamInfo info = new ParamInfo(json);

		Map<String, String> para = info.getParams();

		if (para.containsKey("serverID")) {
			MelleRel.login(Integer.valueOf(para.get("serverID")), para.get("loginReqUrl"), para.get("data"));
		} else {
			MelleRel.login(para.get("loginReqUrl"), para.get("data"));
		}

	}

	/**
	 * Each int field is turned into its string form with String.valueOf; for example, orderAmount
	 * 600 becomes "600". A new SSDKPayInfo is built for each call.
	 */
	public void pay(String uid, String productId, int productCount, String productName, String gameUid, int serverId, int orderAmount,	String roleId, String roleName, int roleGrade, String roleBalance, String appData) {

		SSDKPayInfo payInfo = new SSDKPayInfo();
		payInfo.setUid(uid);
		payInfo.setProductId(productId);
		payInfo.setProductCount(String.valueOf(productCount));
		payInfo.setProductName(productName);
		payInfo.setGameUid(gameUid);
		payInfo.setServerId(String.valueOf(serverId));
		payInfo.setOrderAmount(String.valueOf(orderAmount));
		payInfo.setRoleId(roleId);
		payInfo.setRoleName(roleName);
		payInfo.setRoleGrade(String.valueOf(roleGrade));
		payInfo.setRoleBalance(roleBalance);
		payInfo.setAppData(appData);

		MelleRel.pay(payInfo);

	}

	public String isSupported(String funcName){
		LogUtil.d("melleRel_isSupported", funcName);
		return MelleRel.isSupported(funcName) ? "true" : "false";
	}

	public void call(String data){
		LogUtil.d("melleRel_call", data);
		ParamInfo info = new ParamInfo(data);
		String funcName = info.getFunName();

		Map<String, String> params = info.getParams();
		// This compares references: only the exact Collections.EMPTY_MAP instance selects the call
		// without parameters. An empty map of any other kind goes to call(funcName, params).
		if(params == Collections.EMPTY_MAP) {
			MelleRel.call(funcName);
		} else {
			MelleRel.call(funcName, params);
		}
	}

	public String hasExitDialog(){
		// MelleRel.hasExitDialog is asked twice, once for this log line and once for the result.
		LogUtil.d("MelleRel","HasExitDialog: " + String.valueOf(MelleRel.hasExitDialog()));
		return MelleRel.hasExitDialog() ? "true" : "false";
	}

	@Override
	protected void onPause() {
		super.onPause();
		MelleRelWrapper.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MelleRelWrapper.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		MelleRelWrapper.onStop();
	}

	@Override
	protected void onStart() {
		super.onStart();
		MelleRelWrapper.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		MelleRelWrapper.onRestart();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		MelleRelWrapper.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		MelleRelWrapper.onNewIntent(intent);
	}

	@Override
	protected void onDestroy() {
		LogUtil.d("mellerel","release");
		// The SDK is released before the wrapper and the base activity run their destroy steps.
		this.release();
		MelleRelWrapper.onDestroy();
		super.onDestroy();
	}

	public String getVersionCode(){
		try {
			// On failure this returns the literal error string instead of throwing, so callers
			// must compare the result against it.
			return String.valueOf(this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "error:no packageName";
		}
	}

	public String getVersionName(){
		try {
			return this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "error:no packageName";
		}
	}

	/**
	 * Returns "" for an empty key or a missing value. A non-string value comes back through
	 * toString. A null key throws when its length is read.
	 */
	public String getUserDefinedValue(String key) {
		LogUtil.d("mellerel","getUserDefinedValue:  "+key);
		if(key.length() == 0){
			return "";
		}

		try {
			ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);

			LogUtil.d("mellerel","return getUserDefinedValue:  "+String.valueOf(ai.metaData.get(key)));
			return ai.metaData.get(key) == null ? "" : ai.metaData.get(key).toString();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			LogUtil.d("mellerel","error getUserDefinedValue:  "+e.toString());
		}

		return "";
	}

	public void restartApp()
	{
		Intent mStartActivity = new Intent(MainActivity.this, MainActivity.class);
		// The fixed request code, together with FLAG_CANCEL_CURRENT, makes each restart replace
		// any pending intent left with that code.
		int mPendingIntentId = 123456;
		PendingIntent mPendingIntent = PendingIntent.getActivity(MainActivity.this, mPendingIntentId,    mStartActivity,PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager mgr = (AlarmManager)MainActivity.this.getSystemService(Context.ALARM_SERVICE);
		// An RTC alarm 100 ms ahead relaunches MainActivity after System.exit ends the process.
		// RTC alarms do not wake a sleeping device.
		mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
		System.exit(0);
	}

	public void quit() {
		LogUtil.d("quit app");
		// Ends the process at once, so onPause, onStop, onDestroy and release are not run.
		System.exit(0);
	}
}
