/*
 * Base for user-account plugins: it keeps the logged-in UserInfo, reports through the shared
 * UserSDKCallback singleton, and maps operation names to optional capability interfaces.
 * isSupported answers by name and type. call dispatches a subset of those names to the matching
 * interface and ignores anything else. doVerifyUser sends platform credentials to the server
 * through UserInfoUtil. It turns the reply into a login or account-switch result and then updates
 * userInfo.
 */
package com.fenmetix.libsupersdk.asdk;

import android.app.Activity;

import com.fenmetix.libsupersdk.common.IInfoListener;
import com.fenmetix.libsupersdk.common.StatusManager;
import com.fenmetix.libsupersdk.common.UserInfoUtil;
import com.fenmetix.libsupersdk.constants.ErrorAction;
import com.fenmetix.libsupersdk.isdk.IActivityResultSDK;
import com.fenmetix.libsupersdk.isdk.IAntiAddictionQuerySDK;
import com.fenmetix.libsupersdk.isdk.ICreateSDK;
import com.fenmetix.libsupersdk.isdk.IDestroySDK;
import com.fenmetix.libsupersdk.isdk.IEnterPlatformSDK;
import com.fenmetix.libsupersdk.isdk.IExitSDK;
import com.fenmetix.libsupersdk.isdk.IFloatButtonSDK;
import com.fenmetix.libsupersdk.isdk.ILogoutSDK;
import com.fenmetix.libsupersdk.isdk.INewIntentSDK;
import com.fenmetix.libsupersdk.isdk.IOtherLogin;
import com.fenmetix.libsupersdk.isdk.IPauseSDK;
import com.fenmetix.libsupersdk.isdk.IRealNameRegisterSDK;
import com.fenmetix.libsupersdk.isdk.IRestartSDK;
import com.fenmetix.libsupersdk.isdk.IResumeSDK;
import com.fenmetix.libsupersdk.isdk.ISDKListener;
import com.fenmetix.libsupersdk.isdk.IStartSDK;
import com.fenmetix.libsupersdk.isdk.IStopSDK;
import com.fenmetix.libsupersdk.isdk.ISubmitDataSDK;
import com.fenmetix.libsupersdk.isdk.ISwitchAccountSDK;
import com.fenmetix.libsupersdk.model.AResData;
import com.fenmetix.libsupersdk.model.AppUserInfo;
import com.fenmetix.libsupersdk.model.ErrorInfo;
import com.fenmetix.libsupersdk.model.UserInfo;
import com.fenmetix.libsupersdk.util.LogUtil;

import java.util.Collections;
import java.util.Map;

public abstract class AUserSDK extends ASDK {

    /**
     * Shared with every user plugin, so a listener set through any instance applies to all of
     * them.
     */
    private UserSDKCallback mSDKListener = UserSDKCallback.getInstance();

    protected UserInfo userInfo = null;

    public void setSDKListener(ISDKListener sdkListener) {
        mSDKListener.setSDKListener(sdkListener);
    }

    public UserSDKCallback getSDKListener() {
        return mSDKListener;
    }

    public boolean isSupported(Object sdk, String funcName) {
        // A name is true only if sdk implements the interface beside it; showFloatButton and
        // hideFloatButton share IFloatButtonSDK. A null sdk fails every instanceof and gives
        // false, but funcName must be non-null.
        if ((funcName.equals("logout") && sdk instanceof ILogoutSDK) ||
                (funcName.equals("enterPlatform") && sdk instanceof IEnterPlatformSDK) ||
                ((funcName.equals("showFloatButton") || funcName.equals("hideFloatButton")) && sdk instanceof IFloatButtonSDK) ||
                (funcName.equals("switchAccount") && sdk instanceof ISwitchAccountSDK) ||
                (funcName.equals("exit") && sdk instanceof IExitSDK) ||
                (funcName.equals("pause") && sdk instanceof IPauseSDK) ||
                (funcName.equals("destroy") && sdk instanceof IDestroySDK) ||
                (funcName.equals("realNameRegister") && sdk instanceof IRealNameRegisterSDK) ||
                (funcName.equals("antiAddictionQuery") && sdk instanceof IAntiAddictionQuerySDK) ||
                (funcName.equals("submitData") && sdk instanceof ISubmitDataSDK) ||
                (funcName.equals("resume") && sdk instanceof IResumeSDK) ||
                (funcName.equals("stop") && sdk instanceof IStopSDK) ||
                (funcName.equals("restart") && sdk instanceof IRestartSDK) ||
                (funcName.equals("activityResult") && sdk instanceof IActivityResultSDK) ||
                (funcName.equals("newIntent") && sdk instanceof INewIntentSDK) ||
                (funcName.equals("otherLogin") && sdk instanceof IOtherLogin) ||
                (funcName.equals("create") && sdk instanceof ICreateSDK) ||
                (funcName.equals("start") && sdk instanceof IStartSDK)
                ) {
            return true;
        }
        return false;
    }

    public void call(Object sdk, String funcName, Map<String, String> params) {
        // Names such as pause, resume, stop, restart, start, activityResult and newIntent have no
        // branch here, so calling them does nothing. params is read only by showFloatButton,
        // submitData and otherLogin, and showFloatButton needs it non-null.
        if (funcName.equals("logout") && sdk instanceof ILogoutSDK) {
            ((ILogoutSDK) sdk).logout();
        } else if (funcName.equals("enterPlatform") && sdk instanceof IEnterPlatformSDK) {
            ((IEnterPlatformSDK) sdk).enterPlatform();
        } else if (funcName.equals("showFloatButton") && sdk instanceof IFloatButtonSDK) {
            ((IFloatButtonSDK) sdk).showFloatButton(params.get("position"));
        } else if (funcName.equals("hideFloatButton") && sdk instanceof IFloatButtonSDK) {
            ((IFloatButtonSDK) sdk).hideFloatButton();
        } else if (funcName.equals("switchAccount") && sdk instanceof ISwitchAccountSDK) {
            ((ISwitchAccountSDK) sdk).switchAccount();
        } else if (funcName.equals("exit") && sdk instanceof IExitSDK) {
            ((IExitSDK) sdk).exit();
        } else if (funcName.equals("destroy") && sdk instanceof IDestroySDK) {
            ((IDestroySDK) sdk).destroy();
        } else if (funcName.equals("realNameRegister") && sdk instanceof IRealNameRegisterSDK) {
            ((IRealNameRegisterSDK) sdk).realNameRegister();
        } else if (funcName.equals("antiAddictionQuery") && sdk instanceof IAntiAddictionQuerySDK) {
            ((IAntiAddictionQuerySDK) sdk).antiAddictionQuery();
        } else if (funcName.equals("submitData") && sdk instanceof ISubmitDataSDK) {
            ((ISubmitDataSDK) sdk).submitData(params);
        } else if (funcName.equals("otherLogin") && sdk instanceof IOtherLogin) {
            // The logging flag blocks a second otherLogin while one is in progress;
            // MelleRelWrapper.onResume clears it.
            if (StatusManager.getInstance().isLogging()) {
                LogUtil.d("正在登录，请不要重复点击");
            } else {
                StatusManager.getInstance().setLogging(true);
                ((IOtherLogin) sdk).otherLogin(params);
            }
        } else if (funcName.equals("create") && sdk instanceof ICreateSDK) {
            ((ICreateSDK) sdk).create();
        }
    }

    public UserInfo getUserInfo(){
        return userInfo;
    }

    public abstract void login();

    @Override
    public void init(Activity mActivity) {
        // A null activity is reported as an init failure, yet the method still continues and
        // stores it.
        if (mActivity == null) {
            UserSDKCallback.getInstance().initFail(new ErrorInfo(ErrorAction.SDK_INIT_FAILED, "Activity is null"));
        }
        this.mActivity = mActivity;
    }

    public void setActivity(Activity mActivity) {
        this.mActivity = mActivity;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * 获取登录状态
     */
    public boolean isLogin() {
        // Logged in means a stored reply that reports ok; a failed verification while logged in
        // clears it.
        return userInfo != null && userInfo.isOk();
    }


    /**
     * 获取已登录用户的全局UID，未登录时为null
     */
    public String getUID() {
        String uid = null;
        if (isLogin())
            uid = userInfo.getMelleRelUid();
        return uid;
    }


    /**
     * 向服务端验证用户信息，根据结果回调登录或切换帐号的成功与失败。
     */
    public void doVerifyUser(String sdkUid, String accessToken) {
        // Sends an empty refresh token and an immutable empty extra map.
        doVerifyUser(sdkUid, accessToken, "", Collections.EMPTY_MAP);
    }

    public void doVerifyUser(String sdkUid, String accessToken, String refreshToken, Map<String, String> extra) {
        UserInfoUtil.doRequest(sdkUid, accessToken, refreshToken, extra, new IInfoListener() {
            @Override
            public void onGotInfo(AResData info) {
                UserInfo userInfo = new UserInfo(info);
                AppUserInfo appUserInfo = new AppUserInfo(userInfo);
                // The comparison reads the old userInfo before it is replaced. For example, if the
                // user is logged in as uid A and the reply carries B, the result is
                // accountSwitchSuccess; a reply for A again, or one with no prior login, gives
                // loginSuccess.
                if (userInfo.isOk()) {
                    //成功
                    if (isLogin() && !getUserInfo().getMelleRelUid().equals(userInfo.getMelleRelUid())) {
                        //是换ID
                        UserSDKCallback.getInstance().accountSwitchSuccess(appUserInfo);
                    } else {
                        //是首次登录
                        UserSDKCallback.getInstance().loginSuccess(appUserInfo);
                    }
                    // Must come after the comparison above; storing it earlier would make every
                    // switch look like a repeat login.
                    setUserInfo(userInfo);
                } else {
                    //失败
                    if (isLogin()) {
                        //是换ID
                        setUserInfo(null);
                        // A failure while logged in drops the current login first, so isLogin is
                        // false afterwards; a failure with no login only reports loginFail.
                        UserSDKCallback.getInstance().accountSwitchFail(appUserInfo);
                    } else {
                        //是首次登录
                        UserSDKCallback.getInstance().loginFail(appUserInfo);
                    }
                }
            }
        });
    }

}
