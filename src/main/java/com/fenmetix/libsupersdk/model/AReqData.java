/*
 * Holds the fields of a request as string key/value pairs in two maps: data for shared keys and
 * extra for per-third-party keys, plus a numeric time. Subclasses add named accessors that read
 * and write fixed keys in data. toJson serialises time, data and extra into one JSON object
 * string.
 */
package com.fenmetix.libsupersdk.model;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 调用supersdk接口的请求的数据的抽象类
 */
public abstract class AReqData {
    /**
     * Written into the JSON as "time"; it stays 0 unless setTime is called.
     */
    protected long time = 0;// 时间
    /**
     * Every named accessor in this class and its subclasses reads and writes this map by key.
     */
    protected Map<String, String> data = new HashMap<String, String>();// 数据
    protected Map<String, String> extra = new HashMap<String, String>();// 第三方独占的数据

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

    // 设置sign字段
    public void setSign(String sign) {
        data.put("sign", sign);
    }

    // 获得data中的值
    public String getData(String key) {
        // Returns "" for a missing key, so an unset field never reads as null; a key stored with a
        // null value still returns null.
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
            o.put("time", time);

            // Each map is copied entry by entry into its own nested object, giving output like
            // {"time":0,"data":{"app_id":"a"},"extra":{}}.
            JSONObject data = new JSONObject();
            for (Map.Entry<String, String> entry : this.data.entrySet()) {
                data.put(entry.getKey(), entry.getValue());
            }
            o.put("data", data);

            JSONObject extra = new JSONObject();
            for (Map.Entry<String, String> entry : this.extra.entrySet()) {
                extra.put(entry.getKey(), entry.getValue());
            }
            o.put("extra", extra);
        } catch (JSONException e) {
            // A put failure is only printed; the partly built object is still returned.
            e.printStackTrace();
        }

        return o.toString();
    }

    // / get和set方法
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public Map<String, String> getData() {
        return data;
    }

    public void setData(Map<String, String> data) {
        // Replaces the map rather than merging into it; every accessor dereferences this field, so
        // it must not be null.
        this.data = data;
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    public void setExtra(Map<String, String> extra) {
        this.extra = extra;
    }
}
