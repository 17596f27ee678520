/*
 * Static entry points to MelleRel that pass SDK callbacks to native code through userCallback and
 * payCallback. Call setActivity first, because init, the version and meta-data readers, and
 * restartApp all use the stored activity. The isInitAlready flag guards login, pay, call and the
 * queries: until init runs they do nothing or answer "false". restartApp clears the flag, and
 * release leaves it set.
 */
package com.fenmetix.mellerel;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.fenmetix.libsupersdk.MelleRel;
import com.fenmetix.libsupersdk.constants.PayAction;
import com.fenmetix.libsupersdk.constants.UserAction;
import com.fenmetix.libsupersdk.isdk.ISDKListener;
import com.fenmetix.libsupersdk.model.ParamInfo;
import com.fenmetix.libsupersdk.model.SSDKPayInfo;
import com.fenmetix.libsupersdk.util.JSONUtil;
import com.fenmetix.libsupersdk.util.LogUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class MelleRelHelper {
    public final static String TAG = "MelleRel";
    private static Activity mActivity;
    private static boolean isInitAlready = false;

    public static void setActivity(Activity activity) {
        mActivity = activity;
    }

    /**
     * Only logs; the activity argument is neither stored nor used.
     */
    public static void onSplash(Activity activity) {
        Log.d(TAG, "MelleRelHelper's onCreate");
    }

    public static void init(String appId, String appSecret, String privateKey, boolean isDebug) {
        // The flag is set before MelleRel.init, so it is already true even if init later fails.
        isInitAlready = true;
        LogUtil.setDebugMode(isDebug);

        // The secret and the private key are masked in this log; only appId and isDebug appear in
        // clear.
        String msg = "AppId: " + appId +
                "; AppSecret: ******" +
                "; PrivateKey: ******" +
                "; IsDebug: " + String.valueOf(isDebug);
        LogUtil.d(TAG, msg);
        MelleRel.init(mActivity, appId, appSecret, privateKey, userSDKListener, paySDKListener, isDebug);
    }

    public static void release() {
        MelleRel.release();
    }

    public static String isLogin() {
        if (!isInitAlready) {
            return "false";
        }
        return MelleRel.isLogin() ? "true" : "false";
    }

    /**
     * Before init this returns without logging or parsing. A "serverID" such as "7" selects the
     * server-specific login, and a non-numeric value throws NumberFormatException.
     */
    public static void login(String json) {
        if (!isInitAlready) {
            return;
        }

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
     * Here orderAmount is a String and is passed through unchanged, while the int fields are
     * converted with String.valueOf. The pay info is built even before init, and the guard below
     * then drops it.
     */
    public static void pay(String uid, String productId, int productCount, String productName, String gameUid, int serverId, String orderAmount,	String roleId, String roleName, int roleGrade, String roleBalance, String appData) {
        SSDKPayInfo payInfo = new SSDKPayInfo();
        payInfo.setUid(uid);
        payInfo.setProductId(productId);
        payInfo.setProductCount(String.valueOf(productCount));
        payInfo.setProductName(productName);
        payInfo.setGameUid(gameUid);
        payInfo.setServerId(String.valueOf(serverId));
        payInfo.setOrderAmount(orderAmount);
        payInfo.setRoleId(roleId);
        payInfo.setRoleName(roleName);
        payInfo.setRoleGrade(String.valueOf(roleGrade));
        payInfo.setRoleBalance(roleBalance);
        payInfo.setAppData(appData);

        if (!isInitAlready) {
            return;
        }
        MelleRel.pay(payInfo);
    }

    public static String isSupported(String funcName) {
        if (!isInitAlready) {
            return "false";
        }

        LogUtil.d(TAG, "Android@IS_SUPPORTED: " + funcName);
        return MelleRel.isSupported(funcName) ? "true" : "false";
    }

    public static void call(String data) {
        if (!isInitAlready) {
            return;
        }

        LogUtil.d(TAG, "Android@Call: " + data);

		ParamInfo info = new ParamInfo(data);
		String funcName = info.getFunName();
		Map<String, String> params = info.getParams();
		// This compares references: only the Collections.EMPTY_MAP instance itself leads to the
		// call without parameters.
		if(params == Collections.EMPTY_MAP) {
			MelleRel.call(funcName);
		} else {
			MelleRel.call(funcName, params);
		}
    }

    public static String hasExitDialog() {
        if (!isInitAlready) {
            return "false";
        }

        LogUtil.d(TAG, "HasExitDialog: " + String.valueOf(MelleRel.hasExitDialog()));
        return MelleRel.hasExitDialog() ? "true" : "false";
    }

    /**
     * Reads the stored activity, so setActivity must have run. Lookup failures return the literal
     * error string.
     */
    public static String getVersionCode() {

        try {
            return String.valueOf(mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "error:no packageName";
        }
    }

    public static String getVersionName() {

        try {
            return mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "error:no packageName";
        }
    }

    public static String getUserDefinedValue(String key) {

        LogUtil.d("mellerel","getUserDefinedValue:  "+key);

        if(key.length() == 0){
            return "";
        }

        Object value = null;
        try {
            ApplicationInfo applicationInfo = mActivity.getPackageManager().getApplicationInfo(mActivity.getPackageName(), PackageManager.GET_META_DATA);
            // Both applicationInfo and its metaData are checked, so a manifest without meta-data
            // gives "" instead of failing.
            if (applicationInfo != null && applicationInfo.metaData != null) {
                value = applicationInfo.metaData.get(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            LogUtil.d("mellerel","error getUserDefinedValue:  " + e.toString());
        }

        if (value == null) {
            LogUtil.d(TAG, "can't find value");
            return "";
        }
        LogUtil.d(TAG, "UserDefinedValue: " + value.toString());
        return value.toString();

    }

    /**
     * The flag is cleared first, so guarded calls are refused until init runs again. The package's
     * launch intent is started with CLEAR_TOP and NEW_TASK. Unlike MainActivity.restartApp, this
     * neither ends the process nor calls MelleRel.release.
     */
    public static void restartApp() {
        LogUtil.d(TAG, "restart app");
        isInitAlready = false;
        Intent intent = mActivity.getBaseContext().getPackageManager().getLaunchIntentForPackage(mActivity.getBaseContext().getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mActivity.startActivity(intent);
    }

    /**
     * The UserAction name is used only in the log. Unity gets the JSON map with "action" as the
     * code string and "resData" as the payload.
     */
    static ISDKListener userSDKListener = new ISDKListener() {
        @Override
        public void onCallback(final int msgCode, final String jsonData) {
            Map<String, String> msg = new HashMap<String, String>();
            msg.put("action", String.valueOf(msgCode));
            msg.put("resData", jsonData);

            String jsonStr = JSONUtil.mapToJsonStr(msg);
            LogUtil.d(TAG, "Android@UserSDKListener: " + UserAction.valueOf(msgCode).toString() + "; " + jsonStr);
            userCallback(jsonStr);
        }
    };

    /**
     * Same message shape as the user listener; PayAction names the code only in the log before the
     * JSON is handed to payCallback.
     */
    static ISDKListener paySDKListener = new ISDKListener() {
        @Override
        public void onCallback(int msgCode, String jsonData) {
            Map<String, String> msg = new HashMap<String, String>();
            msg.put("action", String.valueOf(msgCode));
            msg.put("resData", jsonData);

            String jsonStr = JSONUtil.mapToJsonStr(msg);
            LogUtil.d(TAG, "Android@PaySDKListener: " + PayAction.valueOf(msgCode).toString() + "; " + jsonStr);

            payCallback(jsonStr);
        }
    };

    /**
     * Declared native: its body comes from a loaded native library, and calling it with no
     * registered implementation throws UnsatisfiedLinkError.
     */
    public static native void userCallback(String jsonStr);

    public static native void payCallback(String jsonStr);

}
