/*
 * Holds one shared helper that shows a loading dialog and long toasts on the activity given to
 * init, and posts every UI action to that activity's main thread. Call init before
 * showLoadingDialog or dismissLoadingDialog, because both use the stored activity and the dialog
 * that init creates.
 */
package com.fenmetix.libsupersdk.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * SDK用户接口UI
 */
public class UIManager {
	private static UIManager instance = null;
	private Activity mActivity;
	private ProgressDialog progressDialog = null;

	/**
	 * Synchronized, so concurrent first calls still create only one instance.
	 */
	public static synchronized UIManager getInstance() {
		if (instance == null) {
			instance = new UIManager();
		}
		return instance;
	}

	private UIManager() {
	}

	public void init(Activity mActivity) {
		this.mActivity = mActivity;
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The dialog is created inside the posted runnable, so a show request queued after
				// init on the same thread finds it already built.
				progressDialog = new ProgressDialog(UIManager.this.mActivity);
				progressDialog.setMessage("loading......");
				progressDialog.setCanceledOnTouchOutside(false);
			}
		});
	}

	public void showLoadingDialog() {

		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				progressDialog.show();
			}
		});
	}

	public void dismissLoadingDialog() {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				progressDialog.dismiss();
			}
		});
	}

	public void showToast(final String msg) {
		// Before init there is no activity, and the toast is silently skipped.
		if (mActivity != null) {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(mActivity, msg, Toast.LENGTH_LONG).show();
				}
			});
		}
	}

	/**
	 * Example: code 1001 with an empty message shows "错误码：1001".
	 */
	public void showToast(int errorCode, String errorMsg) {
		if (TextUtils.isEmpty(errorMsg)) {
			showToast("错误码：" + errorCode);
		} else {
			showToast("错误码：" + errorCode + "   错误消息：" + errorMsg);
		}

	}
}
