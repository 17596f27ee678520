/*
 * Holds the SDK id and the three config-map keys that And360PaySDK.init requires before payments
 * work.
 */
package com.fenmetix.libsupersdk.sdk;

/**
 * SDK配置参数
 */
public class SDKConfig {
	static public final String sdkId = "And360";

	// 360 支持, 根据360后台注册信息填写
	static public final String EXCHANGERATE = "QHOPENSDK_EXCHANGERATE"; // 充值比例
	static public final String APPNAME = "QHOPENSDK_APPNAME"; // 应用名称
	static public final String NOTIFYURI = "QHOPENSDK_NOTIFYURI"; // 支付成功的回调地址
}
