/*
 * Robolectric tests of the SDK's core flows through MelleRelHelper and the Unity MainActivity.
 * They cover init against the server's app config and sign check, login and its refusals, and pay
 * from order creation to the server-side check. StandInServer answers the HTTP requests, and
 * Matrix.setPayAnswer chooses what the channel's pay screen returns. SdkFixture reads each
 * callback from the log and clears the log after every await, so each later check sees only newer
 * callbacks.
 */
package com.fenmetix.mellerel;

import static com.fenmetix.mellerel.SdkFixture.APP_ID;
import static com.fenmetix.mellerel.SdkFixture.APP_SECRET;
import static com.fenmetix.mellerel.SdkFixture.LOGIN;
import static com.fenmetix.mellerel.SdkFixture.PAY;
import static com.fenmetix.mellerel.SdkFixture.USER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.fenmetix.libsupersdk.MelleRelInst;
import com.fenmetix.libsupersdk.asdk.APaySDK;
import com.fenmetix.libsupersdk.constants.PayAction;
import com.fenmetix.libsupersdk.constants.UserAction;
import com.fenmetix.libsupersdk.model.PayInfo;
import com.fenmetix.libsupersdk.sdk.SDKContainer;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.rendarex.standin.StandInServer;
import com.rendarex.start.Device;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SdkTest {

	/**
	 * Resets the pay screen's answer to -1 after every test so a test that set another answer does
	 * not leak it. The first pay test shows -1 reaching the game as PAY_CANCEL.
	 */
	@After
	public void unpaid() {
		Matrix.setPayAnswer(-1);
	}

	/**
	 * Fixed order apart from uid, server id and amount text, the three inputs the tests vary.
	 */
	private static void pay(String uid, int serverId, String amount) {
		MelleRelHelper.pay(uid, "cake_lemon", 1, "Lemon cake", "player-1", serverId, amount, "role-1", "Baker", 3, "0", "note");
	}

	@Test
	public void initSucceedsWithTheAppsConfigAndFailsWithout() throws Exception {
		SdkFixture sdk = new SdkFixture();
		// With an app id the server has no config for, init fails, and login and pay are then
		// refused too, until a second init with the right id succeeds.
		MelleRelHelper.init("noconfig", "0c5e8a91b7d24f33", "", true);
		sdk.await(USER, UserAction.INIT_FAIL.actionCode);
		MelleRelHelper.login(LOGIN);
		sdk.await(USER, UserAction.LOGIN_FAIL.actionCode);
		pay("100001", 1, "7");
		sdk.await(PAY, PayAction.PAY_FAIL.actionCode);
		MelleRelHelper.init(APP_ID, APP_SECRET, "", true);
		sdk.await(USER, UserAction.INIT_SUCCESS.actionCode);
		assertEquals("true", MelleRelHelper.isSupported("logout"));
		sdk.loggedIn();
	}

	@Test
	public void loginAnswersTheAccountsUid() throws Exception {
		SdkFixture sdk = SdkFixture.initialized();
		String uid = sdk.loggedIn();
		assertEquals("true", MelleRelHelper.isLogin());
		assertEquals(uid, MelleRelInst.instance().getUID());
		// A second login answers the same uid.
		assertEquals(uid, sdk.loggedIn());
	}

	@Test
	public void loginIsRefusedForServerIdZeroOrNoVerifyUrl() throws Exception {
		SdkFixture sdk = SdkFixture.initialized();
		// Server id 0 fails the serverId >= 1 check, so only LOGIN_FAIL comes back. The 500 ms
		// wait gives a late success a chance to show.
		MelleRelHelper.login("{\"funName\":\"login\",\"paramData\":{\"serverID\":\"0\",\"loginReqUrl\":\"" + SdkFixture.VERIFY_URL + "\"}}");
		sdk.await(USER, UserAction.LOGIN_FAIL.actionCode);
		sdk.device.runUntil(() -> false, 500);
		assertEquals(null, SdkFixture.callback(USER, UserAction.LOGIN_SUCCESS.actionCode));
		// A request with no loginReqUrl is refused as well.
		MelleRelHelper.login("{\"funName\":\"login\",\"paramData\":{\"serverID\":\"1\",\"data\":\"d1\"}}");
		sdk.await(USER, UserAction.LOGIN_FAIL.actionCode);
	}

	@Test
	public void payCreatesAnOrderAndChecksItOnceThePayScreenSaysPaid() throws Exception {
		SdkFixture sdk = SdkFixture.initialized();
		String uid = sdk.loggedIn();
		pay(uid, 1, "7");
		// The default answer -1 reaches the game as PAY_CANCEL.
		sdk.await(PAY, PayAction.PAY_CANCEL.actionCode);

		// With answer 0 the order is created on the server and reported as PAY_WAIT_CHECK with
		// status NEW, before any check.
		Matrix.setPayAnswer(0);
		pay(uid, 1, "7");
		JSONObject order = sdk.await(PAY, PayAction.PAY_WAIT_CHECK.actionCode).getJSONObject("data");
		assertEquals("NEW", order.getString("pay_status"));
		assertEquals("cake_lemon", order.getString("product_id"));
		// Marked paid on the server so the next check of this order finds SUCCESS.
		StandInServer.markPaid(order.getString("order_id"));
		APaySDK paySDK = SDKContainer.instance().getPaySDK();
		// An order id the server does not know, O1. Its check answers PAY_WAIT_CHECK, while the
		// real order's check answers PAY_SUCCESS.
		PayInfo unknown = new PayInfo();
		unknown.ok();
		unknown.setMelleRelUid(uid);
		unknown.setOrderId("O1");
		paySDK.checkOrder(unknown);
		paySDK.checkOrder(paySDK.getPayInfo());
		// Both callbacks must arrive. The last await cleared the log, so the PAY_WAIT_CHECK found
		// here belongs to O1.
		assertTrue(sdk.device.runUntil(() -> SdkFixture.arrived(PAY, PayAction.PAY_SUCCESS.actionCode)
				&& SdkFixture.arrived(PAY, PayAction.PAY_WAIT_CHECK.actionCode), 10000));
		assertEquals("O1", SdkFixture.callback(PAY, PayAction.PAY_WAIT_CHECK.actionCode).getJSONObject("data").getString("order_id"));
		assertEquals("SUCCESS", SdkFixture.callback(PAY, PayAction.PAY_SUCCESS.actionCode).getJSONObject("data").getString("pay_status"));
	}

	@Test
	public void payScreenAnswersReachTheGame() throws Exception {
		SdkFixture sdk = SdkFixture.initialized();
		String uid = sdk.loggedIn();
		// Pairs of pay-screen answer and the action the game receives: -2 gives PAY_PAYING, while
		// 1 and 4009911 give PAY_FAIL.
		int[][] answers = { { -2, PayAction.PAY_PAYING.actionCode }, { 1, PayAction.PAY_FAIL.actionCode },
				{ 4009911, PayAction.PAY_FAIL.actionCode } };
		for (int[] answer : answers) {
			Matrix.setPayAnswer(answer[0]);
			pay(uid, 1, "7");
			sdk.await(PAY, answer[1]);
		}
		Application app = sdk.device.app;
		// Setting littleMoney in the meta-data at run time changes how the amount is sent: "9.99"
		// reaches the pay screen as amount=999, i.e. the text times 100.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData.putString("littleMoney", "1");
		pay(uid, 1, "9.99");
		assertTrue(sdk.device.runUntil(() -> Device.logged(Matrix.TAG, "amount=999,"), 10000));
	}

	@Test
	public void payRefusesBadInput() throws Exception {
		SdkFixture sdk = SdkFixture.initialized();
		String uid = sdk.loggedIn();
		// Refused inputs in turn: amount 0, server 0, a uid other than the logged-in one, and
		// finally a pay after logout, whose error is USER_INFO_NULL.
		pay(uid, 1, "0");
		sdk.await(PAY, PayAction.PAY_FAIL.actionCode);
		pay(uid, 0, "7");
		sdk.await(PAY, PayAction.PAY_FAIL.actionCode);
		pay(uid + "9", 1, "7");
		sdk.await(PAY, PayAction.PAY_FAIL.actionCode);
		MelleRelHelper.call("{\"funName\":\"logout\"}");
		sdk.await(USER, UserAction.LOGOUT_SUCCESS.actionCode);
		pay(uid, 1, "7");
		assertEquals("USER_INFO_NULL", sdk.await(PAY, PayAction.PAY_FAIL.actionCode).getJSONObject("data").getString("error"));
	}

	@Test
	public void badSignIsRefusedByTheServer() throws Exception {
		SdkFixture sdk = new SdkFixture();
		// Right app id but wrong secret: the server rejects the sign, and the toast shows its code
		// 4001 and message.
		MelleRelHelper.init(APP_ID, "not-the-secret", "", true);
		sdk.await(USER, UserAction.INIT_FAIL.actionCode);
		assertEquals("错误码：4001   错误消息：bad sign", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unityFrontInitsLogsInAndPays() throws Exception {
		SdkFixture sdk = new SdkFixture();
		MainActivity unity = (MainActivity) sdk.device.open(MainActivity.class);
		// Callbacks go to object SDK with methods OnUser and OnPay, which SdkFixture matches as
		// "SDK.OnUser" and "SDK.OnPay" in the Unity log.
		unity.initData(APP_ID, APP_SECRET, "", "SDK", "OnUser", "SDK", "OnPay", true);
		sdk.await("SDK.OnUser", UserAction.INIT_SUCCESS.actionCode);
		unity.login(LOGIN);
		String uid = sdk.await("SDK.OnUser", UserAction.LOGIN_SUCCESS.actionCode).getJSONObject("data").getString("uid");
		assertEquals("true", unity.isLogin());
		unity.pay(uid, "cake_lemon", 1, "Lemon cake", "player-1", 1, 7, "role-1", "Baker", 3, "0", "note");
		sdk.await("SDK.OnPay", PayAction.PAY_CANCEL.actionCode);
		// A cancelled pay leaves the Unity activity open.
		assertFalse(unity.isFinishing());
	}
}
