/*
 * Hands the intent that opened this screen to Matrix.execute with a function code added, then
 * closes at once; an intent whose extras cannot be read closes it straight away.
 */
package com.fenmetix.mellerel.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.qihoo.gamecenter.sdk.matrix.Matrix;

public class WXEntryActivity extends Activity {
	
	public void onCreate(Bundle savedInstanceState) {
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.requestWindowFeature(Window.FEATURE_PROGRESS);
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		try {
			// Reading any extra forces the extras bundle to be unpacked, so an unreadable bundle
			// throws here instead of inside Matrix.execute.
			intent.getStringExtra("try");
		} catch (Throwable e) {
			finish();
			return;
		}
		
		intent.putExtra("function_code", 2070); 
		Matrix.execute(this, intent, null); 
		finish();
	}

}
