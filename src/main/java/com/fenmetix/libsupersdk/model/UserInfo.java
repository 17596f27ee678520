/*
 * Holds a login response: a status plus uid and token strings in the data map under fixed keys,
 * each reading "" when absent. The copy constructor shares the maps of any AResData. AppUserInfo
 * later picks the uid, channel and sdk ids out of it.
 */
package com.fenmetix.libsupersdk.model;

/**
 * 用户信息
 */
public class UserInfo extends AResData {
    public UserInfo() {
        super();
    }

    public UserInfo(AResData data) {
        // The maps are shared by reference, so writes here also change the source AResData.
        this.status = data.getStatus();
        this.data = data.getData();
        this.extra = data.getExtra();
        this.common = data.getCommon();
    }

    // 获取SuperSDKUid
    public String getMelleRelUid() {
        // "mellerel_uid" is the value AppUserInfo exposes to the app under the key "uid".
        return super.getData("mellerel_uid");
    }

    // 设置SuperSDKUid
    public void setMelleRelUid(String sdkUid) {
        data.put("mellerel_uid", sdkUid);
    }

    // 获取SuperSDKToken
    public String getMelleRelToken() {
        return super.getData("mellerel_token");
    }

    // 设置SuperSDKToken
    public void setMelleRelToken(String sToken) {
        data.put("mellerel_token", sToken);
    }

    // 获取SdkUid
    public String getSdkUid() {
        // "sdk_uid" is a separate key from "mellerel_uid"; AppUserInfo copies only the latter.
        return super.getData("sdk_uid");
    }

    // 设置SdkUid
    public void setSdkUid(String sdkUid) {
        data.put("sdk_uid", sdkUid);
    }

    // 获取AccessToken
    public String getAccessToken() {
        return super.getData("access_token");
    }

    // 设置AccessToken
    public void setAccessToken(String accessToken) {
        data.put("access_token", accessToken);
    }

    // 获取RefreshToken
    public String getRefreshToken() {
        return super.getData("refresh_token");
    }

    // 设置RefreshToken
    public void setRefreshToken(String refreshToken) {
        data.put("refresh_token", refreshToken);
    }
}
