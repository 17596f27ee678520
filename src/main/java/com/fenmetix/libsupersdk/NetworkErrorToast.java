/*
 * Runnable that shows a short network-failure toast, using the owner's main Activity as context.
 */
package com.fenmetix.libsupersdk;

import android.widget.Toast;

class NetworkErrorToast implements Runnable{
	final MelleRelInst owner;
	
	NetworkErrorToast(MelleRelInst owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
		Toast.makeText(owner.getmActivity(), "联网失败，请检查网络设置", Toast.LENGTH_SHORT).show();
	}
	
}
