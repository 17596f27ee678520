/*
 * Looks up resource ids by name and type in the calling activity's own package, and reads
 * application meta-data as strings. Each typed helper passes a fixed type name to the
 * three-argument getIdentifier. getStringResource resolves a name to an id and then to text.
 * getAppMetaData returns an empty string instead of null for an empty key, a failed package lookup
 * or a missing entry.
 */
package com.fenmetix.libsupersdk.util;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class AndroidUtil {
	private static String LAYOUT = "layout";
	private static String DRAWABLE = "drawable";
	private static String STRING = "string";
	private static String ID = "id";
	private static String ANIM = "anim";

	public static int getAnimIdentifier(Activity mActivity, String name) {

		return getIdentifier(mActivity, name, ANIM);

	}

	public static int getStringIdentifier(Activity mActivity, String name) {

		return getIdentifier(mActivity, name, STRING);
	}

	public static int getDrawableIdentifier(Activity mActivity, String name) {

		return getIdentifier(mActivity, name, DRAWABLE);
	}

	public static int getLayoutIdentifier(Activity mActivity, String name) {

		return getIdentifier(mActivity, name, LAYOUT);
	}

	/**
	 * This overload looks up the "id" type, the ids of views in layouts.
	 */
	public static int getIdentifier(Activity mActivity,String name) {
		return getIdentifier(mActivity, name, ID);
	}

	public static int getIdentifier(Activity mActivity,String name, String type) {
		// Resources.getIdentifier returns 0 when nothing matches, so callers must treat 0 as not
		// found.
		return mActivity.getResources().getIdentifier(name, type, mActivity.getPackageName());
	}

	public static String getStringResource(Activity mActivity,String name) {
		int id = getStringIdentifier(mActivity,name);
		// An unknown name gives id 0, and getString(0) throws Resources.NotFoundException rather
		// than returning a default.
		return mActivity.getResources().getString(id);
	}

	public static String getAppMetaData(Activity mActivity, String key) {
		return getAppMetaData(mActivity.getApplication(), key);
	}

	public static String getAppMetaData(Application application, String key) {
		LogUtil.d("metaData key:  " + key);
		// A null key throws here; an empty key returns "" before any package lookup.
		if (key.length() == 0) {
			return "";
		}

		Object value = null;
		try {
			ApplicationInfo applicationInfo = application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
			if (applicationInfo != null && applicationInfo.metaData != null) {
				value = applicationInfo.metaData.get(key);
			}
		} catch (PackageManager.NameNotFoundException e) {
			LogUtil.e("Get meta-data error.", e);
		}

		if (value == null) {
			LogUtil.d("can't find value");
			return "";
		}
		// Non-string meta-data is converted with toString, so an integer entry of 5 comes back as
		// "5".
		LogUtil.d("metaData value: " + value.toString());
		return value.toString();

	}

}
