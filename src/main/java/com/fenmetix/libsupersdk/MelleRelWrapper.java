/*
 * Forwards an activity's lifecycle and result callbacks to the user SDK held by MelleRelInst, and
 * halts or restarts network auto-connect around stop and start. onCreate must run first, because
 * it registers the activity with MelleRelHelper and MelleRelInst. Every other method does nothing
 * until MelleRelInst returns that activity. Each call is forwarded only when MelleRelInst reports
 * the named capability, and then the user SDK is cast to the matching interface; pause and resume
 * also require StatusManager to report initialisation. The isStop flag links onStop to onStart, so
 * reconnection restarts only if onStop stopped it.
 */
package com.fenmetix.libsupersdk;

import android.app.Activity;
import android.content.Intent;

import com.fenmetix.libsupersdk.asdk.UserSDKCallback;
import com.fenmetix.libsupersdk.common.NetworkManager;
import com.fenmetix.libsupersdk.common.StatusManager;
import com.fenmetix.libsupersdk.isdk.IActivityResultSDK;
import com.fenmetix.libsupersdk.isdk.ICreateSDK;
import com.fenmetix.libsupersdk.isdk.IDestroySDK;
import com.fenmetix.libsupersdk.isdk.INewIntentSDK;
import com.fenmetix.libsupersdk.isdk.IPauseSDK;
import com.fenmetix.libsupersdk.isdk.IRequestPermissionsResult;
import com.fenmetix.libsupersdk.isdk.IRestartSDK;
import com.fenmetix.libsupersdk.isdk.IResumeSDK;
import com.fenmetix.libsupersdk.isdk.IStartSDK;
import com.fenmetix.libsupersdk.isdk.IStopSDK;
import com.fenmetix.libsupersdk.util.LogUtil;
import com.fenmetix.mellerel.MelleRelHelper;

public class MelleRelWrapper {

    /**
     * Set only in onStop when auto-connect is halted while offline, and cleared in onStart when it
     * is restarted; without it onStart would start auto-connect even though onStop never stopped
     * it.
     */
    private static boolean isStop = false;

    /**
     * 将下面的默认实现放到对应activity中，用于管理activity
     */

    public static void onCreate(Activity mActivity)
    {
        LogUtil.d("MelleRelWrapper: onCreate");
        MelleRelHelper.setActivity(mActivity);
        // The activity is stored before the check below, so create is forwarded on the very first
        // call; after that the non-null test gates every other method.
        MelleRelInst.instance().setMainActivity(mActivity);
        if (MelleRelInst.instance().getmActivity() != null && MelleRelInst.instance().isSupported("create")) {
            ((ICreateSDK) MelleRelInst.instance().getUserSDK()).create();
        }
    }

    public static void onPause() {
        LogUtil.d("MelleRelWrapper: onPause");
        if (MelleRelInst.instance().getmActivity() != null) {
            // When the SDK lacks pause or StatusManager does not yet report initialisation, the
            // page pause is reported through UserSDKCallback instead.
            if (MelleRelInst.instance().isSupported("pause") && StatusManager.getInstance().isInit()) {
                ((IPauseSDK) MelleRelInst.instance().getUserSDK()).pause();
            } else {
                UserSDKCallback.getInstance().pausePage();
            }
        }
    }

    public static void onResume() {
        // Both flags are cleared on every resume, even before initialisation; this releases the
        // repeat-click guard that AUserSDK.call sets for otherLogin.
        StatusManager.getInstance().setPaying(false);
        StatusManager.getInstance().setLogging(false);
        LogUtil.d("MelleRelWrapper: onResume");
        if (MelleRelInst.instance().getmActivity() != null && MelleRelInst.instance().isSupported("resume") && StatusManager.getInstance().isInit()) {
            ((IResumeSDK) MelleRelInst.instance().getUserSDK()).resume();
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        LogUtil.d("MelleRelWrapper: onActivityResult");
        if (MelleRelInst.instance().getmActivity() != null && MelleRelInst.instance().isSupported("activityResult")) {
            ((IActivityResultSDK) MelleRelInst.instance().getUserSDK()).activityResult(requestCode, resultCode, data);
        }
    }

    public static void onNewIntent(Intent intent)
    {
        LogUtil.d("MelleRelWrapper: onNewIntent");
        if (MelleRelInst.instance().getmActivity() != null && MelleRelInst.instance().isSupported("newIntent")) {
            ((INewIntentSDK) MelleRelInst.instance().getUserSDK()).newIntent(intent);
        }
    }

    public static void onStop() {
        LogUtil.d("MelleRelWrapper: onStop");
        if (MelleRelInst.instance().getmActivity() != null) {
            if (MelleRelInst.instance().isSupported("stop")) {
                ((IStopSDK) MelleRelInst.instance().getUserSDK()).stop();
            }
            // Auto-connect is halted only when offline and NetworkManager holds an activity; the
            // stop forwarded above runs either way.
            if (!NetworkManager.getInstance().isOnline() && NetworkManager.getInstance().getActivity() != null) {
                isStop = true;
                NetworkManager.getInstance().stopAutoConnect();
            }
        }
    }

    public static void onRestart() {
        LogUtil.d("MelleRelWrapper: onRestart");
        if (MelleRelInst.instance().getmActivity() != null && MelleRelInst.instance().isSupported("restart")) {
            ((IRestartSDK) MelleRelInst.instance().getUserSDK()).restart();
        }
    }

    public static void onStart()
    {
        LogUtil.d("MelleRelWrapper: onStart");
        if (MelleRelInst.instance().getmActivity() != null) {
            if (MelleRelInst.instance().isSupported("start")) {
                ((IStartSDK) MelleRelInst.instance().getUserSDK()).start();
            }
            // Checks isOk rather than isOnline; isStop is reset first, so each stop leads to at
            // most one autoConnect here.
            if (!NetworkManager.getInstance().isOk() && isStop) {
                isStop = false;
                LogUtil.d("autoConnect");
                NetworkManager.getInstance().autoConnect();
            }
        }
    }

    public static void onDestroy() {
        LogUtil.d("MelleRelWrapper: onDestroy");
        if (MelleRelInst.instance().getmActivity() != null && MelleRelInst.instance().isSupported("destroy")) {
            ((IDestroySDK) MelleRelInst.instance().getUserSDK()).destroy();
        }
    }

    /**
     * 权限授权结果的回调
     *
     * @param requestCode  请求的识别码
     * @param permissions  授权的权限名称（数组）列表
     * @param grantResults 授权结果列表，对应于permissions列表中每个权限的授权结果
     *                     PERMISSION_GRANTED：授权成功
     *                     PERMISSION_DENIED：授权失败（或禁止授权）
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        LogUtil.d("MelleRelWrapper: onRequestPermissionsResult");
        if (MelleRelInst.instance().getmActivity() != null && MelleRelInst.instance().isSupported("requestPermissionsResult")) {
            ((IRequestPermissionsResult) MelleRelInst.instance().getUserSDK()).requestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
