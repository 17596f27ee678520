/*
 * Base for all plugins: it stores the activity and an init flag that starts true and becomes false
 * only through initFail.
 */
package com.fenmetix.libsupersdk.asdk;

import android.app.Activity;

import com.fenmetix.libsupersdk.isdk.ISDK;

public abstract class ASDK implements ISDK {

	protected Activity mActivity;

	private boolean isSuccess = true;

	public boolean isInitSuccess() {
		return isSuccess;
	}

	public void initSuccess() {
		this.isSuccess = true;
	}

	public void initFail() {
		this.isSuccess = false;
	}

	public abstract void init(Activity mActivity);

}
