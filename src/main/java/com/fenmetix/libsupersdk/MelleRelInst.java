/*
 * Keeps one process-wide entry point that wraps a user SDK and a pay SDK, chosen by an id from the
 * app's manifest meta-data, and holds the main Activity and app values those SDKs can read back.
 * init stores the arguments, reads meta-data, sets up the network and UI managers, builds the
 * SDKContainer if setMainActivity has not already done so, then registers listeners.
 * setSDKListener either fetches remote config first or directly posts both SDK inits to the UI
 * thread. login, call and pay check that the user SDK reports a successful init, check their
 * input, then hand the work to the SDKs on the UI thread. Login and pay use StatusManager flags,
 * so a repeated request is ignored while its flag is set.
 */
package com.fenmetix.libsupersdk;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.fenmetix.libsupersdk.asdk.APaySDK;
import com.fenmetix.libsupersdk.asdk.AUserSDK;
import com.fenmetix.libsupersdk.asdk.PaySDKCallback;
import com.fenmetix.libsupersdk.asdk.UserSDKCallback;
import com.fenmetix.libsupersdk.common.GotInfoUtil;
import com.fenmetix.libsupersdk.common.IInfoListener;
import com.fenmetix.libsupersdk.common.NetworkManager;
import com.fenmetix.libsupersdk.common.StatusManager;
import com.fenmetix.libsupersdk.constants.ErrorAction;
import com.fenmetix.libsupersdk.isdk.ISDKListener;
import com.fenmetix.libsupersdk.model.AResData;
import com.fenmetix.libsupersdk.model.ErrorInfo;
import com.fenmetix.libsupersdk.model.PaymentData;
import com.fenmetix.libsupersdk.model.SSDKPayInfo;
import com.fenmetix.libsupersdk.sdk.SDKContainer;
import com.fenmetix.libsupersdk.ui.UIManager;
import com.fenmetix.libsupersdk.util.AndroidUtil;
import com.fenmetix.libsupersdk.util.DataHelper;
import com.fenmetix.libsupersdk.util.LogUtil;

import java.util.Collections;
import java.util.Map;

public class MelleRelInst {
	public final static String TAG = "MelleRel";
	
	/**
	 * Singleton that instance() creates on its first call, with no locking.
	 */
	private static MelleRelInst instance = null;
	
	/**
	 * Built in setMainActivity or init from the meta-data SDK id; while it is null, getUserSDK and
	 * getPaySDK return null.
	 */
	private SDKContainer sdkContainer = null;
	private Thread autoConnect = null;
	private boolean isInitAlready = false;
	
	Activity mActivity = null;		// 主Activity
	private String appId = null;			// 应用Id
	private String appSecret = null;
	private String privateKey = null;
	private String loginReqUrl = null;
	private String sUrl = null;
	private boolean isLandScape = false;
	private int serverId=1;
	private boolean isDebug;
	
	/**
	 * Keys read from the application's manifest meta-data in init and setMainActivity.
	 */
	private static final String SDK_ID = "SSDK_SDKID";
	private static final String SDK_CHANNEL = "SSDK_CHANNEL_ID";
	private static final String SDK_URL = "SSDK_SURL";
	private static final String SDK_VERSION_CODE = "SSDK_VERSION_CODE";
	private static final String SDK_VERSION_NAME = "SSDK_VERSION_NAME";
	private static final String SDK_EXIT_DIALOG = "SSDK_EXIT_DIALOG";
	private static final String SDK_LOG = "SSDK_LOG";
	private static final String SDK_CONFIG_INFO_KEY = "SSDK_REMOTE_SDKCONFIG_ENABLE";
	/**
	 * Appended to sUrl to form the address of the remote config request.
	 */
	private static final String SDK_CONFIG_QUERY_PATH = "/query/queryConfig";

	private static final int time = 10000;

	private String sdkId = null;
    private String channelId = null;
    private String sdkVersionCode = null;
    private String sdkVersionName = null;
	private boolean hasExitDialog = false;

	/**
	 * Lower bounds used by pay and setServerId: an order amount or server id below 1 is rejected.
	 */
	private int minOrderAmount = 1;
	private int minServerId = 1;
		
	private MelleRelInst() {
	}

	public boolean isInitAlready() {
		return isInitAlready;
	}

	public static MelleRelInst instance() {
		if (null == instance) {
			instance = new MelleRelInst();
		}

		return instance;
	}

	AUserSDK getUserSDK() {
		return sdkContainer != null ? sdkContainer.getUserSDK() : null;
	}

	APaySDK getPaySDK() {
		return sdkContainer != null ? sdkContainer.getPaySDK() : null;
	}

	/**
	 * Can run before init so the user SDK gets the Activity early; if the SSDK_SDKID meta-data is
	 * empty or missing, the container is left as it was and init builds it later.
	 */
	public void setMainActivity(Activity activity) {
		this.mActivity = activity;

		String sdkID = AndroidUtil.getAppMetaData(mActivity, SDK_ID);
		if (!TextUtils.isEmpty(sdkID)) {
			sdkContainer = SDKContainer.init(sdkID);
			sdkContainer.getUserSDK().setActivity(activity);
		}
	}
	
	// 初始化SDK
	public void init(Activity activity, String appID, String appSecret, String privateKey, ISDKListener userListener,ISDKListener payListener, boolean isDebug){
		// 初始化属性参数
		this.mActivity = activity;
		this.appId = appID;
		this.appSecret = appSecret;
		this.privateKey = privateKey;
		this.isDebug = isDebug;

		// 设置Log开关
		LogUtil.setDebugMode(this.isDebug);
		// 获取屏幕方向
		Configuration mConfiguration = mActivity.getResources().getConfiguration();
		// Any orientation other than landscape or portrait, such as undefined, leaves isLandScape
		// at its previous value.
		if (mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE){
			isLandScape = true;
		} else if (mConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT){
			isLandScape = false;
		}
		// 获取Meta-Data参数
		try {
			// If the package cannot be found, the catch below only logs, so sdkId, sUrl and the
			// other meta-data fields stay null and the container is then built from a null id.
			ApplicationInfo appInfo = mActivity.getPackageManager().getApplicationInfo(mActivity.getPackageName(), PackageManager.GET_META_DATA);
			sdkId = appInfo.metaData.getString(SDK_ID);
			sUrl = appInfo.metaData.getString(SDK_URL);
            channelId = appInfo.metaData.getString(SDK_CHANNEL);
            // The version code meta-data is read as a number and turned into a float string, so a
            // value of 3 becomes "3.0".
            Object versionCode = appInfo.metaData.get(SDK_VERSION_CODE);
            sdkVersionCode = String.valueOf(versionCode instanceof Number ? ((Number) versionCode).floatValue() : 0f);
            sdkVersionName = appInfo.metaData.getString(SDK_VERSION_NAME);
			// getBoolean gives false when the key is absent, so there is no exit dialog by
			// default.
			hasExitDialog = appInfo.metaData.getBoolean(SDK_EXIT_DIALOG);

			boolean remoteSDKConfigEnable;
			// Remote config is on by default; only an explicit false in meta-data turns it off.
			if(appInfo.metaData.containsKey(SDK_CONFIG_INFO_KEY)) {
				remoteSDKConfigEnable = appInfo.metaData.getBoolean(SDK_CONFIG_INFO_KEY);
			} else {
				remoteSDKConfigEnable = true;
			}

			// Any non-empty SSDK_LOG value turns logging on, even when init was called with
			// isDebug false.
			String isLogOpen = AndroidUtil.getAppMetaData(mActivity, SDK_LOG);
			if(!TextUtils.isEmpty(isLogOpen)) {
				LogUtil.setDebugMode(true);
			}

			// Kept in DataHelper because setSDKListener reads the flag back from there rather than
			// from a local.
			DataHelper.instance().setRemoteSDKConfigEnable(remoteSDKConfigEnable);

			LogUtil.d(TAG, "SDK ID: " + sdkId);
			LogUtil.d(TAG, "sUrl: " + sUrl);
			LogUtil.d(TAG, "CHANNEL ID: " + channelId);
			LogUtil.d(TAG, "sdkVersionCode: " + sdkVersionCode);
			LogUtil.d(TAG, "sdkVersionName: " + sdkVersionName);
			LogUtil.d(TAG, "hasExitDialog: " + hasExitDialog);
			LogUtil.d(TAG, "remoteSDKConfigEnable: " + remoteSDKConfigEnable);

			LogUtil.d("手机型号："+android.os.Build.MODEL);
			LogUtil.d("系统版本："+android.os.Build.DEVICE);
			LogUtil.d("设备品牌："+android.os.Build.BRAND);
			LogUtil.d("主机地址："+android.os.Build.HOST);
			LogUtil.d("主机地址："+android.os.Build.VERSION.RELEASE);
			LogUtil.d("产品名称："+android.os.Build.PRODUCT);
			LogUtil.d("设备版本号："+android.os.Build.ID);
		} catch (PackageManager.NameNotFoundException e) {
			LogUtil.e(TAG,"Meta-Data Get Error.", e);
		}
		// 初始化基本参数
		NetworkManager.getInstance().init(mActivity);
		UIManager.getInstance().init(activity);

		// 初始化SDK
		if (sdkContainer == null)
			sdkContainer = SDKContainer.init(sdkId);
		// Must come after the container exists, since setSDKListener calls getUserSDK() and
		// getPaySDK() without null checks.
		setSDKListener(userListener, payListener);
	}
	
	// 初始化
	public void setSDKListener(ISDKListener userListener, ISDKListener payListener) {

		// Both listeners are attached before the SDK init calls below are scheduled.
		getUserSDK().setSDKListener(userListener);
		getPaySDK().setSDKListener(payListener);

		// With remote config on, SDK init waits for the config response; otherwise the user SDK
		// and then the pay SDK are initialised right away on the UI thread.
		if(DataHelper.instance().isRemoteSDKConfigEnable()) {
			requestConfig();
		} else {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					getUserSDK().init(mActivity);
					getPaySDK().init(mActivity);
				}
			});
		}
	}

	public void requestConfig() {

		// Requests sUrl followed by the config query path, passing two empty maps.
		GotInfoUtil.doRequest(mActivity, sUrl + SDK_CONFIG_QUERY_PATH, Collections.EMPTY_MAP, Collections.EMPTY_MAP, new IInfoListener() {
			@Override
			public void onGotInfo(AResData data) {
				// Config is stored only on success, but init runs in both cases, so a failed fetch
				// still initialises both SDKs with whatever config DataHelper already holds.
				if(data.isOk()) {
					LogUtil.d(TAG,  "Get SDK ConfigInfo Success.");
					DataHelper.instance().setSdkConfig(data.getData());
				}

				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						getUserSDK().init(mActivity);
						getPaySDK().init(mActivity);
					}
				});
			}
		});
	}

	// 判断SDK是否支持功能函数
	public boolean isSupported(String funcName) {
		// Returns false when the user SDK is missing or did not finish its init successfully.
		if (!isUserSDKValid())
			return false;
		
		return getUserSDK().isSupported(sdkContainer.getUserSDK(), funcName);
	}

	// 调用SDK函数
	public void call(final String funcName, final Map<String, String> params) {
		// When the user SDK is not ready, the call does nothing apart from the log written in
		// isUserSDKValid.
		if (!isUserSDKValid()) {
			return;
		}

		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				getUserSDK().call(sdkContainer.getUserSDK(), funcName, params);
			}
		});
	}

	// 登录
	public synchronized void login(String url, String data) {
		// Together with synchronized, this flag makes a second login request only log and return
		// while the flag is set.
		if(StatusManager.getInstance().isLogging()) {
			LogUtil.d("正在登录，请不要重复点击");
			return;
		} else {
			StatusManager.getInstance().setLogging(true);
		}

		if (!isUserSDKValid()) {
			UserSDKCallback.getInstance().loginFail(new ErrorInfo(ErrorAction.SDK_INIT_FAILED, "UserSDK is not initialised."));
			return;
		}
		
		LogUtil.d("Login");

		// The app data and callback URL are stored before login starts, so they can be read
		// through DataHelper and getSdkReqUrl.
		DataHelper.instance().setLoginAppData(data);
		this.loginReqUrl = url;

		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				instance().getUserSDK().login();
			}
		});
	}

	// 是否已登录
	public boolean isLogin() {
		// Short-circuits, so isLogin is never called on a missing or uninitialised user SDK.
		return isUserSDKValid() && getUserSDK().isLogin();
	}

	// 获取用户ID
	public String getUID() {
		if (!isUserSDKValid())
			return null;
		
		// Gives null rather than a stale id when no user is logged in.
		return getUserSDK().isLogin() ? getUserSDK().getUID() : null;
	}

	// 注销登录
	public void release() {
		// State is cleared only when the main Activity is finishing; otherwise the call has no
		// effect.
		if(!mActivity.isFinishing()) {
			return;
		}
		appId = null;
		appSecret = null;
		privateKey = null;
		loginReqUrl = null;
		isLandScape = false;

		// Clears the user SDK's user info and resets the status held by StatusManager.
		getUserSDK().setUserInfo(null);
		StatusManager.getInstance().resetStatus();
	}

	// 第三方发起支付
	public synchronized void pay(final SSDKPayInfo ssdkPayInfo) {
		// Same guard as login, using the paying flag.
		if(StatusManager.getInstance().isPaying()) {
			LogUtil.d("正在支付，请不要重复支付");
			return;
		} else {
			StatusManager.getInstance().setPaying(true);
		}

		if (!isPaySDKValid()) {
			PaySDKCallback.getInstance().payFail(new ErrorInfo(ErrorAction.SDK_INIT_FAILED, "PaySDK is not initialised."));
			return;
		}
		
		// Checks run in order: SDK ready, logged in, uid present, uid matches the logged-in user,
		// amount, server id, role grade; the first failure sends a fail callback and returns.
		if (getUserSDK().isLogin() == false) {
			LogUtil.e(TAG, "[PAY] UserInfo can not be null, please login first.");
			// The login and uid checks report through the pay SDK's own listener, while the
			// numeric checks below use PaySDKCallback.
			getPaySDK().getSDKListener().payFail(new ErrorInfo(ErrorAction.USER_INFO_NULL,"UserInfo can not be null, please login first."));
			return;
		}

		if (ssdkPayInfo.getUid()== null || ssdkPayInfo.getUid().equals("")){
			LogUtil.e(TAG, "[PAY] Mellerel_uid can not be null or empty.");
			getPaySDK().getSDKListener().payFail(new ErrorInfo(ErrorAction.SSDKPAYINFO_INCOMPLETE,"mellerel_uid can not be null or empty."));
			return;
		}
		
		// A mismatch is reported through payUserInfoFail rather than payFail.
		if(!ssdkPayInfo.getUid().equals(getUserSDK().getUID())){
			LogUtil.e(TAG, "[PAY] Mellerel_uid is not capable with current login user's mellerel_uid. please try login again.");
			getPaySDK().getSDKListener().payUserInfoFail(new ErrorInfo(ErrorAction.ILLEGAL_MELLEREL_UID,"mellerel_uid is not capable with current login user's mellerel_uid. please try login again."));
			return;
		}
		String littleMoney = AndroidUtil.getAppMetaData(this.getmActivity(), "littleMoney");

		// With any non-empty "littleMoney" meta-data the amount check is skipped; otherwise the
		// amount must parse as an int of at least 1, so "6" passes while "0" and "6.5" fail.
		if(TextUtils.isEmpty(littleMoney)) {
			try{
				int orderAmount = Integer.parseInt(ssdkPayInfo.getOrderAmount());
				if(orderAmount < minOrderAmount) {
					LogUtil.d(TAG, "[PAY] Order Amount must be int and bigger than 1");
					PaySDKCallback.getInstance().payFail(new ErrorInfo(ErrorAction.PAY_INFO_INCOMPLETE, "支付金额是大于1的整数"));
					return;
				}
			} catch (NumberFormatException e) {
				LogUtil.e(TAG, "[PAY] Order Amount must be int and bigger than 1", e);
				PaySDKCallback.getInstance().payFail(new ErrorInfo(ErrorAction.PAY_INFO_INCOMPLETE, "支付金额必须是大于1的整数"));
				return;
			}
		}
		try{
			// This local shadows the serverId field, which is left unchanged; "0" or "abc" is
			// rejected, "3" passes.
			int serverId = Integer.parseInt(ssdkPayInfo.getServerId());
			if(serverId < minServerId) {
				LogUtil.d(TAG, "[PAY] Server ID must be int and bigger than 0");
				PaySDKCallback.getInstance().payFail(new ErrorInfo(ErrorAction.PAY_INFO_INCOMPLETE, "服务器ID必须是大于0的整数"));
				return;
			}
		} catch (NumberFormatException e) {
			LogUtil.e(TAG, "[PAY] Server ID must be int and bigger than 0", e);
			PaySDKCallback.getInstance().payFail(new ErrorInfo(ErrorAction.PAY_INFO_INCOMPLETE, "服务器ID必须是大于0的整数"));
			return;
		}

		try{
			// Only checked that it parses as an int and then discarded; "10" passes, "" fails.
			Integer.parseInt(ssdkPayInfo.getRoleGrade());
		} catch (NumberFormatException e) {
			LogUtil.e(TAG, "[PAY] Role Grade must be int", e);
			PaySDKCallback.getInstance().payFail(new ErrorInfo(ErrorAction.PAY_INFO_INCOMPLETE, "角色等级必须是整数"));
			return;
		}

		LogUtil.d("Pay");
		final PaymentData paymentData = new PaymentData(ssdkPayInfo);
		// Taken from the user SDK, which the uid check above has already matched to the pay info's
		// uid.
		paymentData.setMelleRelUid(getUserSDK().getUID());

		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				getPaySDK().pay(paymentData);
			}
		});
	}
	
	// 返回当前Activity
	public Activity getmActivity() {
		return mActivity;
	}

	// 返回程序id
	public String getAppId() {
		return appId;
	}

	// 返回应用秘钥
	public String getAppSecret() {
		return appSecret;
	}

	// 返回渠道参数
	public String getPrivateKey() {
		return privateKey;
	}

	// 获得提交回调的服务器地址
	public String getSdkReqUrl() {
		return loginReqUrl;
	}

	/**
	 * Replaces the URL that login stored.
	 */
	public void setSdkReqUrl(String url) {
		this.loginReqUrl = url;
	}

	// 获得SUrl
	public String getSUrl() {
		return sUrl;
	}

	// 获取屏幕方向
	public boolean isLandScape() {
		return isLandScape;
	}

	// 获得服务端指定参数
	public String getSdkId() {
		return sdkId;
	}

	public String getAppChannelId() {
		return channelId;
	}

	public int getServerId() {
		return serverId;
	}

	/**
	 * A value below 1 sends a login-fail callback, but the assignment below runs either way, so
	 * the value is still stored.
	 */
	public void setServerId(int serverId) {
		try{
			if(serverId < minServerId) {
				LogUtil.d(TAG, "[USER] Server ID must be int and bigger than 0");
				UserSDKCallback.getInstance().loginFail(new ErrorInfo(ErrorAction.SDK_LOGIN_FAILED, "服务器ID必须是大于0的整数"));
			}
		} catch (NumberFormatException e) {
			LogUtil.e(TAG, "[USER] Server ID must be int and bigger than 0", e);
			UserSDKCallback.getInstance().loginFail(new ErrorInfo(ErrorAction.SDK_LOGIN_FAILED, "服务器ID必须是大于0的整数"));
		}

		this.serverId = serverId;
	}

	public String getMelleRelVersionCode() {
		return sdkVersionCode;
	}

	public String getMelleRelVersionName() {
		return sdkVersionName;
	}

	public boolean isDebug() {
		return isDebug;
	}

	public void setDebug(boolean isDebug) {
		this.isDebug = isDebug;
	}

	/**
	 * Readiness is judged from the user SDK's isInitSuccess, not from the pay SDK's.
	 */
	private boolean isPaySDKValid() {
		if (getPaySDK() == null) {
			LogUtil.e(TAG, "[PAY] PaySDK can not be null, please call setPaySDKListener method first.");
			return false;
		}
		if(!getUserSDK().isInitSuccess()){
			LogUtil.e(TAG, "[PAY] PaySDK init fails");
			return false;
		}
		return true;
	}

	private boolean isUserSDKValid() {
		if (getUserSDK() == null) {
			LogUtil.e(TAG, "[USER] UserSDK can not be null, please call setUserSDKListener method first.");
			return false;
		}
		if(!getUserSDK().isInitSuccess()){
			LogUtil.e(TAG, "[USER] UserSDK init fails");
			return false;
		}

		return true;
	}

	/**
	 * Comes from the SSDK_EXIT_DIALOG meta-data unless setHasExitDialog has changed it since.
	 */
	public boolean hasExitDialog() {
		return hasExitDialog;
	}

	public void setHasExitDialog(boolean hasExitDialog) {
		this.hasExitDialog = hasExitDialog;
	}
}
