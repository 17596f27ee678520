package com.fenmetix.libsupersdk;

import android.app.Application;

/**
 * Base application of a game that uses the SDK; games extend it in their own Application class.
 */
public class SDKApplication extends Application {
}
