/*
 * Base for responses: a status string plus three string maps, data for result and error fields,
 * common, and extra. isOk compares status with "ok", so a new object, whose status is "", counts
 * as not ok. Error details are kept as the strings "error", "error_no" and "error_msg" inside
 * data. toJson serialises status and all three maps into one JSON object.
 */
package com.fenmetix.libsupersdk.model;

import com.fenmetix.libsupersdk.constants.ErrorAction;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 调用supersdk接口的返回的数据的抽象类
 */
public abstract class AResData {
    public static final String STATUS_OK = "ok";// 成功
    public static final String STATUS_FAIL = "fail";// 失败

    protected String status = "";// 状态
    protected Map<String, String> data = new HashMap<String, String>();
    protected Map<String, String> common = new HashMap<String, String>();
    protected Map<String, String> extra = new HashMap<String, String>();

    // 是否成功
    public boolean isOk() {
        // True only for exactly "ok"; the initial "" and any other value, including "fail", give
        // false.
        return status.equals(STATUS_OK);
    }

    // 设置失败
    public void fail() {
        status = STATUS_FAIL;
    }

    // 设置成功
    public void ok() {
        status = STATUS_OK;
    }

    // 设置ErrorAction的错误信息
    public void setError(ErrorAction error) {
        // Stores the enum constant's name as "error" and its errorNo as "error_no", so an
        // ErrorAction becomes two data entries; "error_msg" is left as it was.
        setError(error.name());
        setErrorNo(error.errorNo);
    }

    // 设置ErrorAction的错误信息并增加message说明
    public void setError(ErrorAction error, String msg) {
        setError(error.name());
        setErrorNo(error.errorNo);
        setErrorMsg(msg);
    }

    // 获得AppId
    public String getAppId() {
        return getData("app_id");
    }

    // 设置AppId
    public void setAppId(String appId) {
        data.put("app_id", appId);
    }

    // 获取SdkId
    public String getSdkId() {
        return getData("sdk_id");
    }

    // 设置SdkId
    public void setSdkId(String sdkId) {
        data.put("sdk_id", sdkId);
    }

    // 获取AppChannelId
    public String getAppChannelId() {
        return getData("channel_id");
    }

    // 设置AppChannelId
    public void setAppChannelId(String appChannelId) {
        data.put("channel_id", appChannelId);
    }

    // / 错误信息---start
    // 获取错误
    public String getError() {
        return getData("error");
    }

    // 设置错误
    public void setError(String error) {
        data.put("error", error);
    }

    // 获取错误编号
    public Integer getErrorNo() {
        // Parses the stored string. If "error_no" was never set, getData returns "" and
        // Integer.parseInt throws NumberFormatException, so callers check containsKey first, as
        // the subclasses do.
        return Integer.parseInt(getData("error_no"));
    }

    // 设置错误编号
    public void setErrorNo(Integer errorNo) {
        // The number is stored as its decimal string, e.g. 40 becomes "40"; a null argument throws
        // NullPointerException.
        data.put("error_no", errorNo.toString());
    }

    // 获取错误说明
    public String getErrorMsg() {
        return getData("error_msg");
    }

    // 设置错误说明
    public void setErrorMsg(String errorMsg) {
        data.put("error_msg", errorMsg);
    }

    // / 错误信息---end

    // 获得data中的值
    public String getData(String key) {
        // Returns "" for a missing key, the same as getExtra below.
        return (data.containsKey(key)) ? data.get(key) : "";
    }

    // 获得extra中的值
    public String getExtra(String key) {
        return (extra.containsKey(key)) ? extra.get(key) : "";
    }

    // 设置data中的值
    public void setData(String key, String value) {
        data.put(key, value);
    }

    // 设置extra中的值
    public void setExtra(String key, String value) {
        extra.put(key, value);
    }

    // 转成json字符串
    public String toJson() {
        JSONObject o = new JSONObject();
        try {
            o.put("status", status);

            JSONObject data = new JSONObject();
            for (Map.Entry<String, String> entry : this.data.entrySet()) {
                data.put(entry.getKey(), entry.getValue());
            }
            o.put("data", data);

            // The common map is serialised between data and extra; it has no per-key accessor and
            // is filled only through setCommon or getCommon.
            JSONObject common = new JSONObject();
            for (Map.Entry<String, String> entry : this.common.entrySet()) {
                common.put(entry.getKey(), entry.getValue());
            }
            o.put("common", common);

            JSONObject extra = new JSONObject();
            for (Map.Entry<String, String> entry : this.extra.entrySet()) {
                extra.put(entry.getKey(), entry.getValue());
            }
            o.put("extra", extra);
        } catch (JSONException e) {
            // Failures are only printed; the partly filled object is returned.
            e.printStackTrace();
        }

        return o.toString();
    }

    // / get和set方法
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Map<String, String> getData() {
        return data;
    }

    /**
     * Replaces the map itself; the copy constructors in PayInfo and UserInfo take these maps by
     * reference.
     */
    public void setData(Map<String, String> data) {
        this.data = data;
    }

    public Map<String, String> getCommon() {
        return common;
    }

    public void setCommon(Map<String, String> common) {
        this.common = common;
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    public void setExtra(Map<String, String> extra) {
        this.extra = extra;
    }
}
