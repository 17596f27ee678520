/*
 * Declares one void method with no arguments, under the ISDK marker type.
 */
package com.fenmetix.libsupersdk.isdk;

/**
 * for防沉迷查询
 *
 */
public interface IAntiAddictionQuerySDK extends ISDK {
    void antiAddictionQuery();
}
