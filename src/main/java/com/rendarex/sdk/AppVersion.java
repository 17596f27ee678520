/*
 * Collects the app version name and device details once in init, and getPhoneStatus turns them
 * into a unique id and a JSON-style ext string. The getters pass the stored values to native
 * callbacks, so init must run first or they pass null.
 */
package com.rendarex.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.UUID;

public class AppVersion {
	public static final String TAG = "app_version";
	public static Activity sContext = null;
	public static String sVersion = null; 
	public static String sUniqueId = null;
	public static String sExt = null;
	
	public static void init(Activity con) {
		sContext = con;
		
		
		// If the package lookup fails, sVersion stays null, and getPhoneStatus still runs and
		// writes "null" as version_name.
		try {
			PackageManager pm = sContext.getPackageManager();
		    PackageInfo pi = pm.getPackageInfo(sContext.getPackageName(), 0);
		    sVersion = pi.versionName;  
		    Log.i(TAG, sVersion);
		} catch (Exception e) {
		}
		
		// Runs after sVersion is set so the version name is included in sExt.
		getPhoneStatus();
	}
	
	public static void getVersion() {
		onSetAppVersion(sVersion);
	}
	
	public static void getUniqueId() {
		onSetUniqueId(sUniqueId);
	}
	
	public static void getExtInfo() {
		onSetExtInfo(sExt);
	}
	
	/**
	 * These are implemented in native code and receive the values the Java getters pass in.
	 */
	public native static void onSetAppVersion(String version);
	public native static void onSetExtInfo(String ext);
	public native static void onSetUniqueId(String uniqueId);
	
	private static void getPhoneStatus(){
		 String model = Build.MODEL;
		 String sdkVersion = Build.VERSION.SDK;
		 String osVersion = Build.VERSION.RELEASE;
		 
	     String phone_num = null;
	     String device_id = null;
	     String isim_id = null;

	     TelephonyManager phoneMgr=(TelephonyManager) sContext.getSystemService(Context.TELEPHONY_SERVICE); 
	     phone_num    = phoneMgr.getLine1Number(); 
	     device_id    = phoneMgr.getDeviceId(); 
	     isim_id      = phoneMgr.getSimSerialNumber(); 
	     
	     // Prepending "" turns a null result into the text "null", so the hashCode calls below
	     // cannot throw.
	     phone_num =""+ phone_num;
	     device_id =""+ device_id;
	     isim_id =""+isim_id;// 得到SIM卡串号
	     String androidId = "" + Settings.Secure.getString(sContext.getContentResolver(), Settings.Secure.ANDROID_ID);
	     // The high half of the id comes from the ANDROID_ID hash. The low half puts the device id
	     // hash in its top 32 bits and ORs in the SIM serial hash, so the same inputs always give
	     // the same id.
	     UUID uuid = new UUID(androidId.hashCode(), ((long)device_id.hashCode() << 32) | isim_id.hashCode());
	     String uniqueId = uuid.toString();// 得到唯一标识符
    	
	     Log.e(TAG, "---------------------------------------");
	     Log.e(TAG, "手机型号:"+model);	     
	     Log.e(TAG, "android版本号:"+sdkVersion);
	     Log.e(TAG, "android版本:"+osVersion);	
	     Log.e(TAG, "uniqueId:"+uniqueId);
	     // Values are placed between quotes as they are, giving keys model, phone_num, sdk,
	     // os_version, mc and version_name.
	     sExt = "{";	
	     sExt += "\"model\":\"" + model + "\"";
	     sExt += "," + "\"phone_num\":\"" + phone_num + "\"";
	     sExt += "," + "\"sdk\":\"" + sdkVersion + "\"";
	     sExt += "," + "\"os_version\":\"" + osVersion + "\"";
	     sExt += "," + "\"mc\":\"" + uniqueId + "\"";
	     sExt += "," + "\"version_name\":\"" + sVersion + "\"";
	     sExt += "}";
	    	
	     sUniqueId = uniqueId;
	     
	     Log.e(TAG, "---------------------------------------");
	}
}
