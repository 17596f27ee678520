/*
 * Sends a payment order's data to the server's order-creation path through GotInfoUtil, and the
 * result reaches the listener.
 */
package com.fenmetix.libsupersdk.common;

import com.fenmetix.libsupersdk.MelleRelInst;
import com.fenmetix.libsupersdk.model.PaymentData;
import com.fenmetix.libsupersdk.util.LogUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 平台CP订单处理
 */
public class PayInfoUtil {
	private static final String TAG = "MelleRel";
	// 平台订单创建URL
	private static final String CREATE_ORDER_REQUEST_PATH = "/pay/createOrder";

	public static synchronized void doRequest(PaymentData data, IInfoListener listener) {
		// Passes the immutable empty map, so callers without extra data take the same path as
		// callers with it.
		PayInfoUtil.doRequest(data, Collections.<String, String> emptyMap(), listener);
	}

	/**
	 * 请求于服务器端创建订单
	 * 
	 * @param data 参看PaymentData结构
	 * @param listener 结果回调接口
	 */
	public static synchronized void doRequest(PaymentData data, Map<String, String> extra, IInfoListener listener) {
		LogUtil.d(TAG, "Create Order Request.");

		// extra must be non-null. An empty one, including the immutable map from the overload, is
		// swapped for a new HashMap before being passed on.
		if (extra.isEmpty()) {
			extra = new HashMap<String, String>();
		}

		GotInfoUtil.doRequest(MelleRelInst.instance().getmActivity(), MelleRelInst.instance().getSUrl() + CREATE_ORDER_REQUEST_PATH, data.getData(),
				extra, listener);
	}
}
