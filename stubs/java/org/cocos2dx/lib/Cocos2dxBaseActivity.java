/*
 * Stand-in for the cocos2d-x engine's base activity (the engine is not part of this project):
 * an Activity that finishes when the app-finish broadcast arrives.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

public class Cocos2dxBaseActivity extends Activity {
	public static final String ACTION_APP_FINISH = "COCOS2DX_BASE_ACTIVITY_ACTION_APP_FINISH";

	private final BroadcastReceiver mFinishReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerReceiver(mFinishReceiver, new IntentFilter(ACTION_APP_FINISH), Context.RECEIVER_NOT_EXPORTED);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mFinishReceiver);
		super.onDestroy();
	}

	/** Whether this activity is the root of the game's task. */
	public boolean isRoot() {
		return false;
	}
}
