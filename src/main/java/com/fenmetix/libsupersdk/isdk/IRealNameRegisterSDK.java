/*
 * Its one method takes no arguments and returns nothing, and it extends ISDK.
 */
package com.fenmetix.libsupersdk.isdk;

/**
 * for实名认证
 *
 */
public interface IRealNameRegisterSDK extends ISDK {
    void realNameRegister();
}
