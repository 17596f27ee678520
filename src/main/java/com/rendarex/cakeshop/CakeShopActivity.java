/*
 * Root Cocos2d-x activity that loosens the thread policy, brings up SplashActivity and keeps a
 * static reference to itself so static helpers can close it. An update check runs through
 * mHandler: message 1 exports resources and checks for updates, and onUpdateError turns the result
 * into message 2 or 3, or into an alert whose OK button broadcasts the app-finish action.
 */
package com.rendarex.cakeshop;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.Log;

import com.rendarex.update.GameActivity;
import com.rendarex.update.SplashActivity;
import com.rendarex.update.UpdateActivity;
import com.rendarex.update.Updater;

import org.cocos2dx.lib.Cocos2dxBaseActivity;

public class CakeShopActivity extends Cocos2dxBaseActivity {
	
	public static final String TAG = "CakeShopActivity";
	/**
	 * Set in onCreate; login and finishMe dereference it, so they must not be called before this
	 * activity has been created.
	 */
	private static CakeShopActivity sContext = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sContext = this;
		
		Log.e(TAG, "onCreate");
		// On API levels above 9, permitAll lifts StrictMode thread checks, so disk or network
		// access on the main thread is not flagged.
		if (Build.VERSION.SDK_INT>9) {
			Log.e(TAG, "onCreate>9");  
	        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();   
	        StrictMode.setThreadPolicy(policy);   
		}
		
		Intent intent=new Intent();
		// With these two flags a SplashActivity already in the task is moved to the front and
		// reused instead of a second copy being created.
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.setClass(this, SplashActivity.class);
		startActivity(intent);
	}
	@Override
	public boolean isRoot(){
		return true;
	}
	
	/**
	 * Opens GameActivity from the caller's context, then closes this root activity through the
	 * static reference.
	 */
	public static void login(Context con) {
		Log.e(TAG, "------------------login:");
		con.startActivity(new Intent(con, GameActivity.class));
		sContext.finish();
	}
	
	public static void finishMe(){
	    sContext.finish();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		Log.e(TAG, "onStop-----------");
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		Log.e(TAG, "onDestroy-----------");
		super.onDestroy();
	}
	
	private Updater mUpdater;
	
	private final Handler mHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:	
			{
				Log.d(TAG, "------------exportResource-----");
				mUpdater.exportResource();
				int error = mUpdater.checkUpdate();
				onUpdateError(error);
				break;		
			}
			case 2:	
			{
				Log.d(TAG, "--------start----UpdateActivity-----");
				startActivity(new Intent(CakeShopActivity.this, UpdateActivity.class));
				break;
			}
			case 3:	
			{
				Log.d(TAG, "--------no-need-update---");
				startActivity(new Intent(CakeShopActivity.this, GameActivity.class));
				finish();
				break;
			}
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Maps an Updater result to the next step: NO_ERROR posts message 3 and UPDATE_AVAILABLE posts
	 * message 2. The two parse errors, and any other code, pick a string resource id for an alert
	 * instead.
	 */
	private void onUpdateError(int errorCode){
		// Stays -1 only on the two outcomes that post a message, and in that case no dialog is
		// shown.
		int alert = -1;
		switch (errorCode) {
		case Updater.NO_ERROR:
			mHandler.sendEmptyMessage(3);
			break;
		case Updater.UPDATE_AVAILABLE:
			mHandler.sendEmptyMessage(2);
			break;
		case Updater.ERROR_PARSE_LOCAL_DATA:
			alert = sContext.getResources().getIdentifier("update_parse_local_data", "string", sContext.getPackageName());
			break;
		case Updater.ERROR_PARSE_REMOTE_DATA:
			alert = sContext.getResources().getIdentifier("update_parse_remote_data", "string", sContext.getPackageName());
			break;
		default:
			alert = sContext.getResources().getIdentifier("update_network", "string", sContext.getPackageName());
			break;
		}
		
		// The updater reference is dropped after every result, whether it succeeded or failed.
		mUpdater = null;
		
		if(alert != -1){
			new AlertDialog.Builder(this)
				.setTitle(sContext.getResources().getIdentifier("app_name", "string", sContext.getPackageName()))
				.setMessage(alert)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Tapping OK broadcasts the base activity's app-finish action rather than
						// finishing only this activity.
						sendBroadcast(new Intent("COCOS2DX_BASE_ACTIVITY_ACTION_APP_FINISH"));
					}
				})
				.show();
		}
	}
	public static long totalSize = 0;
}
