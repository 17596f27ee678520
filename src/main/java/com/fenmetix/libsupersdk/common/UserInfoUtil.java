/*
 * Builds a login-verification request from a channel uid and its tokens, then sends it with
 * GotInfoUtil.doRequest to the URL that MelleRelInst supplies. Before sending, the extra map gains
 * the login app data from DataHelper under the app_data key. The LoginData carries the uid, the
 * tokens and this library's version code and name. If no URL is set, the check ends at once with a
 * login failure through UserSDKCallback. doRequest is synchronized on the class, so calls to it
 * run one at a time.
 */
package com.fenmetix.libsupersdk.common;

import android.text.TextUtils;

import com.fenmetix.libsupersdk.MelleRelInst;
import com.fenmetix.libsupersdk.asdk.UserSDKCallback;
import com.fenmetix.libsupersdk.constants.DataKeys.Common;
import com.fenmetix.libsupersdk.constants.DataKeys.Payment;
import com.fenmetix.libsupersdk.constants.ErrorAction;
import com.fenmetix.libsupersdk.model.ErrorInfo;
import com.fenmetix.libsupersdk.model.LoginData;
import com.fenmetix.libsupersdk.util.DataHelper;
import com.fenmetix.libsupersdk.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class UserInfoUtil {

    public static final String TAG = "MelleRel";

    public synchronized static void doRequest(String sdk_uid, String access_token, String refresh_token,
                                              Map<String, String> loginExtraData, IInfoListener listener) {
        LogUtil.d(TAG, "Check SDK Login Status.");
        // A null or empty map is swapped for a new HashMap. A non-empty map from the caller is
        // changed in place, so the caller's own map gains the app_data entry.
        if (loginExtraData == null || loginExtraData.isEmpty()) {
            loginExtraData = new HashMap<String, String>();
        }

        LogUtil.d(TAG, "Add app_data:" + DataHelper.instance().getLoginAppData() + " to Login Check");
        loginExtraData.put(Payment.APP_DATA, DataHelper.instance().getLoginAppData());
        LoginData loginData = generateLoginData(sdk_uid, access_token, refresh_token);
        String url = MelleRelInst.instance().getSdkReqUrl();
        // A null or empty URL ends the check with SDK_LOGIN_FAILED. On that branch the listener is
        // never called, so the failure reaches only UserSDKCallback.
        if (TextUtils.isEmpty(url)) {
            UserSDKCallback.getInstance().loginFail(
                new ErrorInfo(ErrorAction.SDK_LOGIN_FAILED, "登录验证地址无效"));
        } else {
            GotInfoUtil.doRequest(
                    MelleRelInst.instance().getmActivity(),
                    MelleRelInst.instance().getSdkReqUrl(),
                    loginData.getData(),
                    loginExtraData,
                    listener);
        }
    }

    /**
     * Puts MelleRel's own version code and name into the login data alongside the channel uid and
     * tokens.
     */
    private static LoginData generateLoginData(String sdk_uid, String access_token, String refresh_token){
        LoginData loginData = new LoginData();

        loginData.setSdkUid(sdk_uid);
        loginData.setSdkAccessToken(access_token);
        loginData.setSdkRefreshToken(refresh_token);
        loginData.getData().put(Common.VERSION_CODE, MelleRelInst.instance().getMelleRelVersionCode());
        loginData.getData().put(Common.VERSION_NAME, MelleRelInst.instance().getMelleRelVersionName());
        return loginData;
    }
}
