/*
 * Stand-in for the 360 channel SDK's screen activity (the channel SDK is not part of this
 * project): the target of the SDK's intents; Matrix answers them itself.
 */
package com.qihoo.gamecenter.sdk.activity;

import android.app.Activity;

public class ContainerActivity extends Activity {
}
