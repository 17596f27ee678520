/*
 * Starts JPush with debug logging off. After login it registers the given id as this device's push
 * alias. The callback only logs the result code: 0 means success and 6002 means a timeout, per its
 * own message.
 */
package com.rendarex.sdk;

import android.app.Activity;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

public class SdkPushBase {
	public static final String TAG = "sdk_push";
	/**
	 * Null until init runs, and onLoginSuccess skips alias registration while it is null.
	 */
	public static Activity sContext = null;

	public static void init(Activity con) {
		sContext = con;
		
		JPushInterface.setDebugMode(false); 	// 关闭调试日志
		JPushInterface.init(sContext);     		// 初始化 JPush
		
		Log.e(TAG, "SdkPushBase-----JPushInterface-init:");	
		
	}
	public static void onLoginSuccess(String id)
	{
		Log.i(TAG, "onLoginSuccess-------"+id);
		if(sContext!=null)
		{
			Log.i(TAG, "onLoginSuccess2-------"+id);
			// Alias registration is asynchronous, and its outcome arrives later in gotResult,
			// where it is only logged and never retried.
			JPushInterface.setAlias(sContext, id, new TagAliasCallback() {
				
			    @Override
				public void gotResult(int code, String alias, Set<String> tags) {
			        String logs ;
			        switch (code) {
			        case 0:
			            logs = "Set tag and alias success";
			            Log.i(TAG, logs);
			            break;
			            
			        case 6002:
			            logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
			            Log.i(TAG, logs);
			            break;
			            
			        default:
			            logs = "Failed with errorCode = " + code;
			            Log.e(TAG, logs);
			        }
			        
			        Log.i(TAG, "TagAliasCallback-------"+code);			        
			    }
			});
			
			
		}
	}
}
