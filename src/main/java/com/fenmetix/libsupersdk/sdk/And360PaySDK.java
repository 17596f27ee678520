/*
 * Sends a game payment through the 360 SDK's pay screen and maps the screen's result onto
 * PaySDKCallback. init must succeed first, because it copies three values from the SDK config map
 * into fields that every later order uses. pay sends the payment data to PayInfoUtil.doRequest,
 * and its listener turns the reply into a PayInfo. An accepted order goes through getQihooPayInfo
 * and then getPayIntent, and opens in Matrix.invokeActivity, whose result comes back to
 * mPayCallback. The logged-in user's ids are read from the user SDK held by SDKContainer, so a
 * login has to come before pay.
 */
package com.fenmetix.libsupersdk.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.fenmetix.libsupersdk.MelleRelInst;
import com.fenmetix.libsupersdk.asdk.APaySDK;
import com.fenmetix.libsupersdk.asdk.PaySDKCallback;
import com.fenmetix.libsupersdk.asdk.UserSDKCallback;
import com.fenmetix.libsupersdk.common.IInfoListener;
import com.fenmetix.libsupersdk.common.PayInfoUtil;
import com.fenmetix.libsupersdk.constants.ErrorAction;
import com.fenmetix.libsupersdk.model.AResData;
import com.fenmetix.libsupersdk.model.ErrorInfo;
import com.fenmetix.libsupersdk.model.PayInfo;
import com.fenmetix.libsupersdk.model.PaymentData;
import com.fenmetix.libsupersdk.util.DataHelper;
import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 360支付SDK
 */
public class And360PaySDK extends APaySDK  {

	/**
	 * Used only in getPayIntent; an order amount of "0.01" becomes 1.
	 */
	public final static Integer SDK_CURRENCY_RATE = 100; // CNY 元 -> 分

	/**
	 * Filled from the SDK config only by a successful init and copied into every QihooPayInfo;
	 * they stay null if init has not run or failed.
	 */
	private String exchangeRate = null;
	private String notifyUri = null;
	private String appName = null;

	@Override
	public void init( Activity mActivity ) {
		Map<String, String> configMap = DataHelper.instance().getSdkConfig();
		// All three keys must be present. containsKey checks only presence, so a key mapped to an
		// empty string still passes.
		if( configMap == null || !configMap.containsKey( SDKConfig.EXCHANGERATE )
				|| !configMap.containsKey( SDKConfig.NOTIFYURI )
				|| !configMap.containsKey( SDKConfig.APPNAME ) ) {
			UserSDKCallback.getInstance().initFail(
					new ErrorInfo( ErrorAction.GET_SDKCONFIG_FAILED,
							"appId or appKey can not be empty." ) );
			return;
		}

		exchangeRate = configMap.get( SDKConfig.EXCHANGERATE );
		notifyUri = configMap.get( SDKConfig.NOTIFYURI );
		appName = configMap.get( SDKConfig.APPNAME );

		// Reached only when the config is complete, so the base class init is skipped on failure.
		super.init( mActivity );
	}

	/**
	 * 调用SDK支付
	 * 
	 * @param paymentData 支付参数
	 */
	@Override
	public void pay( PaymentData paymentData ) {

		// Runs when PayInfoUtil.doRequest delivers its reply; a rejected order goes straight to
		// payFail and no SDK screen opens.
		IInfoListener listener = new IInfoListener() {
			@Override
			public void onGotInfo( AResData data ) {
				PayInfo payInfo = new PayInfo( data );
				if( !payInfo.isOk() ) {
					PaySDKCallback.getInstance().payFail( payInfo );
				} else {
					// The accepted order replaces any earlier one in the inherited payInfo field
					// before the pay screen opens.
					And360PaySDK.this.payInfo = payInfo;
					Intent intent = getPayIntent( MelleRelInst.instance().isLandScape(),
							getQihooPayInfo( payInfo ) );
					intent.putExtra( "function_code", 1025 );
					Matrix.invokeActivity( mActivity, intent, mPayCallback );
				}
			}
		};

		PayInfoUtil.doRequest( paymentData, listener );
	}

	/**
	 * 调用360 SDK支付
	 */
	protected Intent getPayIntent( boolean isLandScape, QihooPayInfo pay ) {

		// The amount is turned from a decimal yuan string into whole fen. "12.34" parses to 12.34,
		// times 100 is 1234.0, and rounds to "1234". Rounding matters because 0.29 * 100 is
		// 28.999999999999996 in double and would otherwise lose a fen; Math.round gives 29. A
		// non-numeric amount throws NumberFormatException out of this method.
		Bundle bundle = new Bundle();
		bundle.putBoolean( "screen_orientation", isLandScape );

		// 360用户id
		bundle.putString( "qihoo_user_id", pay.getQihooUserId() );

		// 支付金额以分为单位
		bundle.putString( "amount", String.valueOf( Math.round( Double.parseDouble( pay
				.getMoneyAmount() )
				* SDK_CURRENCY_RATE ) ) );
		bundle.putString( "product_name", pay.getProductName() );
		// 商品id
		bundle.putString( "product_id", pay.getProductId() );
		bundle.putString( "notify_uri", pay.getNotifyUri() );
		bundle.putString( "app_name", pay.getAppName() );
		// 角色名
		bundle.putString( "app_user_name", pay.getAppUserName() );
		// 用户id
		bundle.putString( "app_user_id", pay.getAppUserId() );
		bundle.putString( "app_ext_1", pay.getAppExt1() );
		bundle.putString( "app_ext_2", pay.getAppExt2() );
		// 合作方订单号
		bundle.putString( "app_order_id", pay.getAppOrderId() );

		bundle.putInt( "function_code", 1025 );

		// An explicit intent for the SDK's ContainerActivity, so the extras above reach its
		// screen.
		Intent intent = new Intent( mActivity, ContainerActivity.class );
		intent.putExtras( bundle );
		return intent;
	}

	/**
	 * 由订单信息组装360支付参数
	 * 
	 * @param payInfo 订单信息
	 * @return 360支付参数
	 */
	private QihooPayInfo getQihooPayInfo( PayInfo payInfo ) {
		// Takes the two user ids from the user SDK, the amount, product, role and order id from
		// the PayInfo, and the rate, notify URI and app name from the fields init filled.
		QihooPayInfo qihooPay = new QihooPayInfo();
		// Requires user info to be present; And360UserSDK sets it to null after a successful
		// logout, so a new login is needed before paying again.
		qihooPay.setQihooUserId( SDKContainer.instance().getUserSDK().getUserInfo().getSdkUid() );
		qihooPay.setMoneyAmount( payInfo.getOrderAmount() );
		qihooPay.setExchangeRate( exchangeRate );
		qihooPay.setProductName( payInfo.getProductName() );
		qihooPay.setProductId( payInfo.getProductId() );
		qihooPay.setNotifyUri( notifyUri );
		qihooPay.setAppName( appName );
		qihooPay.setAppUserName( payInfo.getRoleName() );
		// app_user_id is the MelleRel uid, while qihoo_user_id above is the 360 uid.
		qihooPay.setAppUserId( SDKContainer.instance().getUserSDK().getUserInfo().getMelleRelUid() );
		qihooPay.setAppOrderId( payInfo.getOrderId() );

		return qihooPay;
	}

	/**
	 * A null or empty result string triggers no callback. A JSON reply without error_code or
	 * error_msg is reported as payFail with a fixed message. Codes other than those listed below
	 * produce no callback.
	 */
	protected IDispatcherCallback mPayCallback = new IDispatcherCallback() {

		@Override
		public void onFinished( String data ) {
			if( !TextUtils.isEmpty( data ) ) {
				try {
					JSONObject jsonRes = new JSONObject( data );

					int errorCode = jsonRes.getInt( "error_code" );
					String msg = jsonRes.getString( "error_msg" );
					switch( errorCode ) {
					// Success from the screen is not reported as paid directly; the order is
					// checked first through checkOrder.
					case 0:
						// 支付结果通过订单查询确认
						checkOrder();
						break;
					case -1:
						PaySDKCallback.getInstance().payCancel();
						break;
					case -2:
						PaySDKCallback.getInstance().payPaying();
						break;
					case 1:
						PaySDKCallback.getInstance().payFail(
								new ErrorInfo( ErrorAction.SDK_PAY_FAIL, msg ) );
						break;
					// Both codes are reported through payUserInfoFail rather than payFail.
					case 4009911:
					case 4010201:
						PaySDKCallback.getInstance().payUserInfoFail(
								new ErrorInfo( ErrorAction.SDK_PAY_FAIL, msg ) );
					}
				} catch( JSONException e ) {
					PaySDKCallback.getInstance().payFail(
							new ErrorInfo( ErrorAction.SDK_PAY_FAIL, "illegal sdk server response." ) );
				}
			}
		}
	};
}
