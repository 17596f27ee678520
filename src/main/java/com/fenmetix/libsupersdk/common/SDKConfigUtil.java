/*
 * Fetches the SDK configuration by posting a signed request of the app, channel and sdk ids to a
 * URL the caller gives, then passes the parsed status and data to an SDKConfigInfoListener. Unlike
 * GotInfoUtil, it calls doPost directly on the calling thread, with no network wait, loading
 * dialog, NetworkManager state or extra block.
 */
package com.fenmetix.libsupersdk.common;

import android.content.Context;

import com.fenmetix.libsupersdk.MelleRelInst;
import com.fenmetix.libsupersdk.asdk.SDKConfigInfoListener;
import com.fenmetix.libsupersdk.constants.ErrorAction;
import com.fenmetix.libsupersdk.model.AReqData;
import com.fenmetix.libsupersdk.model.AResData;
import com.fenmetix.libsupersdk.util.EncryptUtil;
import com.fenmetix.libsupersdk.util.JSONUtil;
import com.fenmetix.libsupersdk.util.LogUtil;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class SDKConfigUtil {

	public static final String TAG = "MelleRel";

	public static void doRequest(Context context, String sdkReqUrl, final SDKConfigInfoListener listener) {

		LogUtil.d(TAG, "Get SDKConfigInfo from " + sdkReqUrl);

		AReqData data = generateReqData();

		LogUtil.d(TAG, "Request Info: " + data.toJson());

		ArrayList<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(2);
		// The whole request goes as a single form field, jsonData, that holds the JSON text.
		nameValuePair.add(new BasicNameValuePair("jsonData", data.toJson()));

		final HttpUtil httpUtil = new HttpUtil(context);

		IHttpListener httpListener = new IHttpListener() {

			@Override
			public void onResponse(String response) {
				LogUtil.d(TAG, "Get SDKConfigInfo Response: " + response);

				AResData resData = new AResData() {
				};

				if (response != null) {
					try {
						JSONObject joRes = new JSONObject(response);

						// Both "status" and "data" are required. A missing key or bad JSON gives a
						// failed result with SERVER_RESPONSE_FORMAT_ILLEGAL and the parser
						// message, and any "extra" in the reply is ignored.
						resData.setStatus(joRes.getString("status"));

						JSONObject data = joRes.getJSONObject("data");
						resData.setData(JSONUtil.getMapFromJSONObj(data));

					} catch (JSONException e) {
						LogUtil.e(TAG, "Get SDKConfigInfo Json Decode Error.", e);
						resData.fail();
						resData.setError(ErrorAction.SERVER_RESPONSE_FORMAT_ILLEGAL, e.getMessage());
					}
				} else {
					LogUtil.e(TAG, "Get SDKConfigInfo Response is Null.");
					resData.fail();
					resData.setError(ErrorAction.SERVER_RESPONSE_FORMAT_ILLEGAL, "Response is NULL");
				}

				listener.onGotConfigInfo(resData);
			}

			@Override
			public void onCancelled() {
				LogUtil.e(TAG, "Check SDK Login Status HTTP Request Cancelled.");

				AResData resData = new AResData() {
				};
				// A cancellation reaches the listener as the same failure as a null body, with the
				// text "Response is NULL".
				resData.fail();
				resData.setError(ErrorAction.SERVER_RESPONSE_FORMAT_ILLEGAL, "Response is NULL");

				listener.onGotConfigInfo(resData);
			}

		};

		httpUtil.doPost(httpListener, nameValuePair, sdkReqUrl);
	}

	private static AReqData generateReqData() {
		AReqData data = new AReqData() {
		};

		data.setAppId(MelleRelInst.instance().getAppId());
		data.setAppChannelId(MelleRelInst.instance().getAppChannelId());
		data.setSdkId(MelleRelInst.instance().getSdkId());

		// The sign covers data.getData() after the three ids are set, using the app secret; the
		// time is set after signing.
		String sign = EncryptUtil.generateSign(data.getData(), MelleRelInst.instance().getAppSecret());
		data.setSign(sign);
		data.setTime(System.currentTimeMillis());
		return data;
	}

}
