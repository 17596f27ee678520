package com.fenmetix.libsupersdk.common;

import com.fenmetix.libsupersdk.model.AResData;

/**
 * Receives the parsed answer of a request to the SDK server.
 */
public interface IInfoListener {
	/**
	 * Takes any AResData, including an ErrorInfo for a failure.
	 */
	public void onGotInfo(AResData info);
}
