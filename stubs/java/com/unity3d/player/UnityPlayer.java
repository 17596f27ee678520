/*
 * Stand-in for Unity's player (the Unity engine is not part of this project): UnitySendMessage
 * prints and logs the game object, method and message that Java sends to the C# side.
 */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
	public static final String TAG = "Unity";

	public static Activity currentActivity;

	/**
	 * Only prints and logs here; Unity calls the named method on that GameObject's scripts.
	 */
	public static void UnitySendMessage(String gameObject, String method, String message) {
		String line = "UnitySendMessage " + gameObject + "." + method + ": " + message;
		System.out.println(line);
		Log.i(TAG, line);
	}
}
