/*
 * SDK capability with a single start call that takes no arguments and returns nothing.
 */
package com.fenmetix.libsupersdk.isdk;

public interface IStartSDK extends ISDK {
    void start();
}
