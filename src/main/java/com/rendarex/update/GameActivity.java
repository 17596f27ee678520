/*
 * Hosts the game's Cocos2d-x view. On creation it loads either the bundled native library or a
 * downloaded copy, as Updater reports, before the base class starts. It then sets up
 * MelleRelWrapper, AppVersion, SdkPushBase and TalkingData under the channel id read from
 * MelleRelHelper. A static reference lets static methods such as changedActivityOrientation reach
 * the live instance. The later lifecycle callbacks run the base implementation and then pass the
 * same event to MelleRelWrapper.
 */
package com.rendarex.update;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;

import com.fenmetix.libsupersdk.MelleRel;
import com.fenmetix.libsupersdk.MelleRelWrapper;
import com.fenmetix.mellerel.MelleRelHelper;
import com.rendarex.sdk.AppVersion;
import com.rendarex.sdk.SdkPushBase;
import com.tendcloud.tenddata.TalkingDataGA;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * Main game activity. It loads the native library before the engine starts and forwards lifecycle
 * callbacks to MelleRelWrapper.
 */
public class GameActivity extends Cocos2dxActivity{

	/**
	 * Set in onCreate and read by getActivity, getContext and changedActivityOrientation, so each
	 * of them returns or uses null until the first onCreate.
	 */
	private static GameActivity sContext = null;
	
	public static final String TAG = "GameActivity";
	
	public static final int APP_DEV = 0;
	public static final int APP_TEST = 1;
	public static final int APP_ALPHA = 2;
	public static final int APP_NET_TEST = 3;

	public static Context getContext() {
		return getActivity();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState){
		
		Updater check = new Updater(this);
		// A result of 0 loads the library by name from the app's own native libraries. Any other
		// value loads the file at the path Updater builds, and System.load requires that path to
		// be absolute.
		if( 0 == check.getIsSoDownload() ){
			Log.e(TAG, "loadLibrary-------First-----onCreate:");
			System.loadLibrary("client");
		}else{
			Log.e(TAG, "loadLibrary-------Download-----onCreate:");
			System.load(check.getSoFullPath());
		}
		
		Log.e(TAG, "GameActivity-----onCreate:");
		super.onCreate(savedInstanceState);
		sContext = this;
		
		MelleRelWrapper.onCreate(this);
		
		AppVersion.init(this);
		SdkPushBase.init(this);
		 
		String channel = MelleRelHelper.getUserDefinedValue("SSDK_CHANNEL_ID");
        
		TalkingDataGA.init(sContext, "YOUR_TALKINGDATA_APP_ID", channel);
	}

	public static GameActivity getActivity() {
		return sContext;
	} 

	/**
	 * Type 1 requests portrait and type 2 requests landscape. Any other value leaves the
	 * orientation unchanged. The call goes through sContext, so onCreate must already have run.
	 */
	static public void changedActivityOrientation(int type) {
		switch (type) {
		case 1:
			sContext.setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
			break;
		case 2:
			sContext.setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE );
			break;
		}
	}
	
    public static native void onJavaQuit(int data);
	
	@Override
	protected void onResume()
	{
		super.onResume();
		MelleRelWrapper.onResume();
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
		MelleRelWrapper.onStop();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		MelleRelWrapper.onPause();
	}

	@Override
	protected void onRestart()
	{
		Log.e(TAG, "onRestart-----------");
		super.onRestart();
		MelleRelWrapper.onRestart();
	}
	
	@Override
	protected void onDestroy()
	{
		Log.e(TAG, "onDestroy-----------");
		// Native code hears about the quit first, while MelleRel and the activity are still
		// intact. This native method needs the library loaded in onCreate.
		onJavaQuit(0);
		MelleRel.release();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		Log.e(TAG, "onActivityResult-----------");
		super.onActivityResult(requestCode, resultCode, data);
		MelleRelWrapper.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onNewIntent(Intent intent)
	{
		Log.e(TAG, "onNewIntent-----------");
		super.onNewIntent(intent);
		MelleRelWrapper.onNewIntent(intent);
	}
	
    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		
		// Requests an RGB565 colour buffer with no alpha, a 16-bit depth buffer and an 8-bit
		// stencil buffer.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        return glSurfaceView;
    }

}
