/*
 * Holds the listener that callback singletons deliver results to; it stays null until
 * setSDKListener is called.
 */
package com.fenmetix.libsupersdk.asdk;

import com.fenmetix.libsupersdk.isdk.ISDKListener;

public abstract class ASDKCallback {
	
	protected ISDKListener mSDKListener = null;
	
	public void setSDKListener(ISDKListener sdkListener){
		mSDKListener = sdkListener;
	}

}
