package com.fenmetix.libsupersdk.isdk;

/**
 * Lifecycle hook for the host activity's onRestart.
 */
public interface IRestartSDK extends ISDK {
    /**
     * Android calls onRestart only after onStop, never on a first start.
     */
    void restart();
}
