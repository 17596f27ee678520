/*
 * Converts a UserInfo into the user result for the app. On success it copies mellerel_uid into
 * "uid", along with the channel and sdk ids and any "app_data" extra. On failure it copies
 * whichever error fields are present.
 */
package com.fenmetix.libsupersdk.model;

/**
 * 提供给应用使用的用户信息
 */
public class AppUserInfo extends AResData {

    public AppUserInfo() {
        super();
    }

    public AppUserInfo(UserInfo userInfo) {
        this.status = userInfo.getStatus();
        if (userInfo.isOk()) {
            // ok信息
            this.setUid(userInfo.getMelleRelUid());
            this.setAppChannelId(userInfo.getAppChannelId());
            this.setSdkId(userInfo.getSdkId());
            // 扩展信息
            if (userInfo.getExtra().containsKey("app_data")) {
                this.setExtra("app_data", userInfo.getExtra("app_data"));
            }
        } else{
            // The branches fall back in order: first all three keys, then error and error_no with
            // an empty message, then error_no alone with empty text. With no error_no, no error
            // field is set.
            if (userInfo.getData().containsKey("error")
                    && userInfo.getData().containsKey("error_no")
                    && userInfo.getData().containsKey("error_msg")) {
                this.setError(userInfo.getError());
                this.setErrorNo(userInfo.getErrorNo());
                this.setErrorMsg(userInfo.getErrorMsg());
            } else if (userInfo.getData().containsKey("error")
                    && userInfo.getData().containsKey("error_no")) {
                this.setError(userInfo.getError());
                this.setErrorNo(userInfo.getErrorNo());
                this.setErrorMsg("");
            } else if (userInfo.getData().containsKey("error_no")) {
                this.setError("");
                this.setErrorNo(userInfo.getErrorNo());
                this.setErrorMsg("");
            } 
        }
    }

    // 获取SuperUid
    public String getUid() {
        return getData("uid");
    }

    // 设置SuperUid
    public void setUid(String uid) {
        data.put("uid", uid);
    }

}
