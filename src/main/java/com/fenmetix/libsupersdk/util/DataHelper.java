/*
 * Keeps in-memory state for the whole process: a string map, an object map, a flag for the remote
 * config, and the SDK config map. setKeyData, getDataByKey, setKeyObj and getObj put the current
 * SDK id from MelleRelInst and an underscore in front of each key. Values stored under one SDK id
 * therefore cannot be read back after that id changes. The login app data key is stored without
 * this prefix.
 */
package com.fenmetix.libsupersdk.util;

import com.fenmetix.libsupersdk.MelleRelInst;

import java.util.HashMap;
import java.util.Map;

public class DataHelper {

	private static DataHelper instance = null;

	private Map<String, String> data;

	/**
	 * Separate from data, so objects and strings under the same key do not overwrite each other.
	 */
	private Map<String, Object> objData;//可以放任何类型对象

	public static final String LOGIN_APP_DATA = "login_app_data";

	/**
	 * The setter stores whatever Boolean it receives, null included.
	 */
	private Boolean remoteSDKConfigEnable = false;//sdk配置信息是否开启

	/**
	 * Null until setSdkConfig is called, and it keeps the map reference it is given.
	 */
	private Map<String, String> sdkConfig = null;//sdk配置信息

	private DataHelper() {
		data = new HashMap<String, String>();
		objData = new HashMap<String, Object>();
	}

	public static DataHelper instance() {
		if (instance == null) {
			instance = new DataHelper();
		}
		return instance;
	}

	public String getLoginAppData() {
		return data.get(LOGIN_APP_DATA);
	}

	public void setLoginAppData(String data) {
		// Null is stored as "", so getLoginAppData returns null only if it has never been set.
		if (data != null)
			this.data.put(LOGIN_APP_DATA, data);
		else
			this.data.put(LOGIN_APP_DATA, "");
	}

	public void setKeyData(String key, String data) {
		// Example: with SDK id 3, the key "token" is stored as "3_token" and is found by
		// getDataByKey("token") only while the id is still 3.
		this.data.put(MelleRelInst.instance().getSdkId() + "_" + key, data);
	}

	public String getDataByKey(String key) {
		return data.get(MelleRelInst.instance().getSdkId() + "_" + key);
	}

	public void setKeyObj(String key, Object data) {
		this.objData.put(MelleRelInst.instance().getSdkId() + "_" + key, data);
	}

	public Object getObj(String key) {
		return objData.get(MelleRelInst.instance().getSdkId() + "_" + key);
	}

	public Boolean isRemoteSDKConfigEnable() {
		return remoteSDKConfigEnable;
	}

	public void setRemoteSDKConfigEnable(Boolean remoteSDKConfigEnable) {
		this.remoteSDKConfigEnable = remoteSDKConfigEnable;
	}

	public Map<String, String> getSdkConfig() {
		return sdkConfig;
	}

	public void setSdkConfig(Map<String, String> sdkConfig) {
		this.sdkConfig = sdkConfig;
	}
}
