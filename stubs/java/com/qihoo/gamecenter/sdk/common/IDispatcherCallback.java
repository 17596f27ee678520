/*
 * Stand-in for the 360 channel SDK's callback type (the channel SDK is not part of this project).
 */
package com.qihoo.gamecenter.sdk.common;

public interface IDispatcherCallback {
	void onFinished(String data);
}
