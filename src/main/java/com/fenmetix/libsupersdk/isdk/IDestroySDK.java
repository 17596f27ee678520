/*
 * SDK capability with a single destroy hook that takes no arguments.
 */
package com.fenmetix.libsupersdk.isdk;

public interface IDestroySDK extends ISDK {
    void destroy();
}
