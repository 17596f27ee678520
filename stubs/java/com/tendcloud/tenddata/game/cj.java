/*
 * Stand-in for part of the TalkingData analytics library (its internals are not part of this
 * project): the activity callbacks that send page start and end once registered.
 */
package com.tendcloud.tenddata.game;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.tendcloud.tenddata.TalkingDataGA;

public class cj implements Application.ActivityLifecycleCallbacks {
	/** true once pages are tracked here */
	public static boolean a = false;

	@Override
	public void onActivityResumed(Activity activity) {
		a = true;
		TalkingDataGA.a(activity.getApplicationContext(), activity.getLocalClassName());
	}

	@Override
	public void onActivityPaused(Activity activity) {
		TalkingDataGA.b(activity.getApplicationContext(), activity.getLocalClassName());
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityStarted(Activity activity) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
	}
}
