/*
 * Callback that receives a configuration reply as AResData.
 */
package com.fenmetix.libsupersdk.asdk;

import com.fenmetix.libsupersdk.model.AResData;

public interface SDKConfigInfoListener {
    public void onGotConfigInfo(AResData info);
}
