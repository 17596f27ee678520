/*
 * SDK capability that receives an Android Intent through newIntent.
 */
package com.fenmetix.libsupersdk.isdk;

import android.content.Intent;

public interface INewIntentSDK extends ISDK {
    void newIntent(Intent intent);
}
