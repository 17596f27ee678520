/*
 * Stand-in for part of the TalkingData analytics library (its internals are not part of this
 * project): the handler of the event thread, which logs every page, event and launch it receives.
 */
package com.tendcloud.tenddata.game;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.tendcloud.tenddata.TalkingDataGA;

public class ct {
	private static Handler handler;

	public static synchronized Handler a() {
		if (handler == null) {
			handler = new Handler(TalkingDataGA.k.getLooper()) {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case 1:
						Log.i(cn_2.TAG, "page start: " + msg.obj);
						break;
					case 2:
						Log.i(cn_2.TAG, "page end: " + msg.obj);
						break;
					case 5:
						Log.i(cn_2.TAG, "event: " + msg.obj);
						break;
					case 100:
						Log.i(cn_2.TAG, "launch");
						break;
					default:
						Log.i(cn_2.TAG, "message " + msg.what + ": " + msg.obj);
					}
				}
			};
		}
		return handler;
	}
}
