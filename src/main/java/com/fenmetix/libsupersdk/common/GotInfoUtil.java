/*
 * Builds a signed JSON request from the app identity and the caller's data and stores it in
 * NetworkManager, which sends it once the network is up. The server's status, data and extra reply
 * is then parsed into an AResData for an IInfoListener. doRequest must run first, because it sets
 * the static listener that post requires; in this code post is called from
 * NetworkManager.autoConnect. All requests share the one NetworkManager slot, so a new doRequest
 * replaces any request not yet sent.
 */
package com.fenmetix.libsupersdk.common;

import android.content.Context;

import com.fenmetix.libsupersdk.MelleRelInst;
import com.fenmetix.libsupersdk.constants.ErrorAction;
import com.fenmetix.libsupersdk.model.AReqData;
import com.fenmetix.libsupersdk.model.AResData;
import com.fenmetix.libsupersdk.ui.UIManager;
import com.fenmetix.libsupersdk.util.EncryptUtil;
import com.fenmetix.libsupersdk.util.JSONUtil;
import com.fenmetix.libsupersdk.util.LogUtil;

import java.util.ArrayList;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 向服务器请求数据，并进行解析的工具类
 *
 */
public class GotInfoUtil {
	/**
	 * reqUrl and listener hold the pending request; post hands each sent request an httpListener
	 * of its own, so every response reaches the listener of the request that it answers.
	 */
	private static final String TAG = "MelleRel";
	private static String reqUrl = null;
	private static IInfoListener listener = null;
	private static final int TIME = 3000;

	private static IHttpListener httpListener(final IInfoListener listener) { return new IHttpListener() {

		@Override
		public void onResponse(String response) {
			LogUtil.d(TAG, "Get Info From: " + reqUrl);
			LogUtil.d(TAG, "Response body: " + response);
			// Any reply, even one that cannot be parsed, marks the network status ok and closes
			// the loading dialog before parsing.
			NetworkManager.getInstance().setOk();
			UIManager.getInstance().dismissLoadingDialog();

			AResData resData = new AResData() {
			};

			if (response != null) {
				try {
					JSONObject joRes = new JSONObject(response);
					// The reply must have a string "status" and an object "data", while "extra" is
					// optional. A missing key throws JSONException, which turns the result into a
					// SERVER_RESPONSE_FORMAT_ILLEGAL failure carrying the parser message.
					resData.setStatus(joRes.getString("status"));

					JSONObject data = joRes.getJSONObject("data");
					resData.setData(JSONUtil.getMapFromJSONObj(data));
					if (joRes.has("extra") && joRes.getJSONObject("extra") != null) {
						resData.setExtra(JSONUtil.getMapFromJSONObj(joRes.getJSONObject("extra")));
					}
					// A non-ok status whose data holds "error_no" also shows a toast with the
					// server's error number and message; the listener still receives the result.
					if (!resData.isOk() && resData.getData().containsKey("error_no")) {
						UIManager.getInstance().showToast(resData.getErrorNo(), resData.getErrorMsg());
					}

				} catch (JSONException e) {
					LogUtil.e(TAG, "Response Json Decode Error.", e);
					resData.fail();
					resData.setError(ErrorAction.SERVER_RESPONSE_FORMAT_ILLEGAL, e.getMessage());
				}
			} else {
				LogUtil.e(TAG, "Get Info Response is Null.");
				resData.fail();
				resData.setError(ErrorAction.SERVER_RESPONSE_FORMAT_ILLEGAL, "Response is NULL");
			}

			listener.onGotInfo(resData);
		}

		@Override
		public void onCancelled() {
			UIManager.getInstance().dismissLoadingDialog();
			NetworkManager.getInstance().setOk();

			LogUtil.e(TAG, "Check SDK Status HTTP Request Cancelled.");

			// A cancelled request gets the same error code and "Response is NULL" text as a null
			// body, so the listener sees both cases alike.
			AResData resData = new AResData() {
			};
			resData.fail();
			resData.setError(ErrorAction.SERVER_RESPONSE_FORMAT_ILLEGAL, "Response is NULL");

			listener.onGotInfo(resData);
		}
	}; }

	public synchronized static void doRequest(Context context, String mReqUrl, Map<String, String> data,
			Map<String, String> extra, IInfoListener mListener) {

		// The listener and URL set here are static, and post and the response logging read them,
		// so a later doRequest overwrites them. setFail before autoConnect marks the request
		// outstanding until a response or a cancel sets the status to ok.
		listener = mListener;
		reqUrl = mReqUrl;
		LogUtil.d(TAG, "Request to: " + reqUrl);
		AReqData req = generateReqData(data, extra);
		LogUtil.d(TAG, "Request Body: " + req.toJson());

		ArrayList<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(2);
		nameValuePair.add(new BasicNameValuePair("jsonData", req.toJson()));

		NetworkManager.getInstance().setContext(context);
		NetworkManager.getInstance().setNameValuePairs(nameValuePair);
		NetworkManager.getInstance().setUrl(reqUrl);
		NetworkManager.getInstance().setFail();
		NetworkManager.getInstance().autoConnect();
	}

	public synchronized static void post(Context context, final ArrayList<NameValuePair> nameValuePair, final String reqUrl) {
		// Returns silently when nothing is pending, for example after NetworkManager.reset has
		// cleared its fields. No callback is made in that case.
		if (null == reqUrl || null == listener || null == nameValuePair) {
			return;
		}

		LogUtil.d("GotInfoUtil's post");
		UIManager.getInstance().showLoadingDialog();
		final HttpUtil httpUtil = new HttpUtil(context);
		final IHttpListener requestListener = httpListener(listener);

		// The send is started on the UI thread of MelleRelInst's activity, even when post runs on
		// NetworkManager's waiting thread.
		MelleRelInst.instance().getmActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				httpUtil.doPost(requestListener, nameValuePair, reqUrl);
			}
		});


	}

	private static AReqData generateReqData(Map<String, String> data, Map<String, String> extra) {
		AReqData req = new AReqData() {
		};

		// A null or empty data map leaves the request data at AReqData's default.
		if (data != null && data.size() != 0) {
			req.setData(data);
		}

		req.setAppId(MelleRelInst.instance().getAppId());
		req.setAppChannelId(MelleRelInst.instance().getAppChannelId());
		req.setSdkId(MelleRelInst.instance().getSdkId());

		// The sign is computed over req.getData() after the app, channel and sdk ids are set,
		// using the app secret from MelleRelInst; extra and time are set only afterwards.
		String sign = EncryptUtil.generateSign(req.getData(), MelleRelInst.instance().getAppSecret());
		req.setSign(sign);
		if (extra != null && data.size() != 0) {
			req.setExtra(extra);
		}
		// Milliseconds since the epoch, taken from the device clock.
		req.setTime(System.currentTimeMillis());

		return req;
	}
}
