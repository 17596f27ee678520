/*
 * SDK capability with a single exit call that takes no arguments and returns nothing.
 */
package com.fenmetix.libsupersdk.isdk;

public interface IExitSDK extends ISDK {
    void exit();
}
