/*
 * SDK capability for entering the platform, with no arguments and no result.
 */
package com.fenmetix.libsupersdk.isdk;

public interface IEnterPlatformSDK extends ISDK {
    void enterPlatform();
}
