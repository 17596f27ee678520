/*
 * SDK capability with a single create hook that takes no arguments.
 */
package com.fenmetix.libsupersdk.isdk;

public interface ICreateSDK extends ISDK {
    void create();
}
