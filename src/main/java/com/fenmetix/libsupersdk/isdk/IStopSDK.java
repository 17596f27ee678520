package com.fenmetix.libsupersdk.isdk;

/**
 * Lifecycle hook for the host activity's onStop.
 */
public interface IStopSDK extends ISDK {
    /**
     * Runs each time the activity leaves the screen, not only before destroy.
     */
    void stop();
}
