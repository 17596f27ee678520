/*
 * SDK capability with a single pause call that takes no arguments and returns nothing.
 */
package com.fenmetix.libsupersdk.isdk;

public interface IPauseSDK extends ISDK {
    void pause();
}
