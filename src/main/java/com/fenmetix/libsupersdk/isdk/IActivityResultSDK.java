/*
 * Lets an SDK receive activity results: a request code, a result code and an Intent.
 */
package com.fenmetix.libsupersdk.isdk;

import android.content.Intent;

public interface IActivityResultSDK extends ISDK {
    void activityResult(int requestCode, int resultCode, Intent data);
}
