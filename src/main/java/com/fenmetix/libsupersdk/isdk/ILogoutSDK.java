/*
 * SDK capability with a single logout call that takes no arguments and returns nothing.
 */
package com.fenmetix.libsupersdk.isdk;

public interface ILogoutSDK extends ISDK {
    void logout();
}
