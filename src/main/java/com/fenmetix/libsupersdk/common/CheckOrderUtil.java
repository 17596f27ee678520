package com.fenmetix.libsupersdk.common;

import com.fenmetix.libsupersdk.MelleRelInst;
import com.fenmetix.libsupersdk.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 平台订单查询
 */
public class CheckOrderUtil {
	private static final String TAG = "MelleRel";
	// 平台订单查询URL
	private static final String QUERY_ORDER_PATH = "/pay/checkOrder";

	/**
	 * Sends the MelleRel uid and order id to the server's order-check path; the result arrives
	 * through the listener, not as a return value.
	 */
	public static synchronized void doRequest(String melleRelUid, String orderId,
			Map<String, String> extra, IInfoListener listener) {
		LogUtil.d(TAG, "Query Order Status Request.");
		Map<String, String> data = new HashMap<String, String>();
		data.put("mellerel_uid", melleRelUid);
		data.put("order_id", orderId);

		// The full URL is the server base from MelleRelInst followed by the path, e.g. base plus
		// "/pay/checkOrder".
		GotInfoUtil.doRequest(MelleRelInst.instance().getmActivity(), MelleRelInst.instance().getSUrl() + QUERY_ORDER_PATH, data,
				extra, listener);
	}
}
