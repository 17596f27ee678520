/*
 * SDK capability with a single resume call that takes no arguments and returns nothing.
 */
package com.fenmetix.libsupersdk.isdk;

public interface IResumeSDK extends ISDK {
    void resume();
}
