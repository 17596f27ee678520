/*
 * Request data for login verification. Each setter stores one channel value in the inherited data
 * map under its DataKeys.User key, replacing any earlier value for that key.
 */
package com.fenmetix.libsupersdk.model;

import com.fenmetix.libsupersdk.constants.DataKeys.User;

/**
 * 登录验证请求的数据
 */
public class LoginData extends AReqData {

    // 设置SdkUid
    public void setSdkUid(String sdkUid) {
        data.put(User.SDK_UID, sdkUid);
    }

    // 设置AccessToken
    public void setSdkAccessToken(String accessToken) {
        data.put(User.ACCESS_TOKEN, accessToken);
    }

    // 设置RefreshToken
    public void setSdkRefreshToken(String refreshToken) {
        data.put(User.REFRESH_TOKEN, refreshToken);
    }
}
