/*
 * Shows a float button at a position given as a string, or hides it again.
 */
package com.fenmetix.libsupersdk.isdk;

public interface IFloatButtonSDK extends ISDK {
    void showFloatButton(String position);
    void hideFloatButton();
}
