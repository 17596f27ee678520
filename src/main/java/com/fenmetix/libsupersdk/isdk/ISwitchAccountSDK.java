/*
 * SDK capability with a single account-switch call that takes no arguments.
 */
package com.fenmetix.libsupersdk.isdk;

public interface ISwitchAccountSDK extends ISDK {
    void switchAccount();
}
