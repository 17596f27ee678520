/*
 * Every capability interface shown here extends this one, so they all share one supertype.
 */
package com.fenmetix.libsupersdk.isdk;

public interface ISDK {
    // 空接口，仅用作标识实现了该接口的类为SuperSDK接口
}
