/*
 * Application class that logs its creation and leaves all other startup work to SDKApplication.
 */
package com.rendarex.cakeshop;

import android.util.Log;

import com.fenmetix.libsupersdk.SDKApplication;

public class CakeShopApplication extends SDKApplication  {
	private static final String TAG = "CakeShopApplication";
		
	@Override
	public void onCreate() {
		Log.d(TAG, "-----------------onCreate");
		super.onCreate();
	}
}
