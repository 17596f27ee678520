/*
 * Stand-in for the servers the app talks to (the game's update server and the SDK's own server
 * cannot be had here): one small HTTP server on this machine.
 *  - /update/...          serves a folder: the remote version.xml and the files it lists;
 *  - /query/queryConfig   the app's channel config, from stubs/server/apps.properties;
 *  - /user/verify         the login check: resolves the channel token to its account and answers
 *                         the account's uid (one uid per account);
 *  - /pay/createOrder     stores a new order (pay_status NEW) for a known uid;
 *  - /pay/checkOrder      answers a stored order; orders stay unpaid unless markPaid is called.
 * SDK requests carry the form field jsonData; its data is signed with the app's secret.
 */
package com.rendarex.standin;

import com.fenmetix.libsupersdk.util.EncryptUtil;
import com.fenmetix.libsupersdk.util.JSONUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class StandInServer {
	public static final int PORT = Integer.getInteger("standin.port", 18080);
	public static final String[] CONFIG_KEYS = { "QHOPENSDK_EXCHANGERATE", "QHOPENSDK_APPNAME", "QHOPENSDK_NOTIFYURI" };

	private static HttpServer server;
	private static File updateDir = new File(System.getProperty("standin.update.dir", "src/main/assets"));
	private static final Properties apps = new Properties();
	private static final Map<String, String> uidOfAccount = new HashMap<String, String>();
	private static final Map<String, Map<String, String>> orders = new HashMap<String, Map<String, String>>();

	/** Starts the server once; later calls do nothing. */
	public static synchronized void start() throws IOException {
		if (server != null) {
			return;
		}
		InputStream in = new FileInputStream(System.getProperty("standin.apps", "stubs/server/apps.properties"));
		apps.load(in);
		in.close();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
		server.createContext("/update/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				File file = new File(updateDir, exchange.getRequestURI().getPath().substring("/update/".length()));
				if (file.isFile() && file.getCanonicalPath().startsWith(updateDir.getCanonicalPath())) {
					reply(exchange, 200, Files.readAllBytes(file.toPath()));
				} else {
					reply(exchange, 404, new byte[0]);
				}
			}
		});
		server.createContext("/query/queryConfig", new SdkHandler() {
			@Override
			JSONObject answer(String appId, Map<String, String> data, JSONObject extra) throws JSONException {
				JSONObject config = new JSONObject();
				for (String key : CONFIG_KEYS) {
					if (apps.getProperty(appId + "." + key) != null) {
						config.put(key, apps.getProperty(appId + "." + key));
					}
				}
				return config.length() == 0 ? fail("NO_CONFIG", 4002, "no channel config for " + appId) : ok(config, null);
			}
		});
		server.createContext("/user/verify", new SdkHandler() {
			@Override
			JSONObject answer(String appId, Map<String, String> data, JSONObject extra) throws JSONException {
				String account = accountOfToken(data.get("access_token"));
				if (account == null) {
					return fail("TOKEN_INVALID", 4003, "unknown access token");
				}
				if (!uidOfAccount.containsKey(account)) {
					uidOfAccount.put(account, String.valueOf(100001 + uidOfAccount.size()));
				}
				JSONObject user = new JSONObject();
				user.put("mellerel_uid", uidOfAccount.get(account));
				user.put("sdk_uid", account);
				user.put("channel_id", data.get("channel_id"));
				user.put("sdk_id", data.get("sdk_id"));
				return ok(user, new JSONObject().put("app_data", extra.optString("app_data")));
			}
		});
		server.createContext("/pay/createOrder", new SdkHandler() {
			@Override
			JSONObject answer(String appId, Map<String, String> data, JSONObject extra) throws JSONException {
				if (!uidOfAccount.containsValue(data.get("mellerel_uid"))) {
					return fail("USER_UNKNOWN", 4004, "unknown mellerel_uid");
				}
				Map<String, String> order = new HashMap<String, String>(data);
				order.remove("sign");
				order.put("order_id", "O" + (900001 + orders.size()));
				order.put("pay_status", "NEW");
				order.put("create_time", String.valueOf(System.currentTimeMillis() / 1000));
				orders.put(order.get("order_id"), order);
				return ok(new JSONObject(order), null);
			}
		});
		server.createContext("/pay/checkOrder", new SdkHandler() {
			@Override
			JSONObject answer(String appId, Map<String, String> data, JSONObject extra) throws JSONException {
				Map<String, String> order = orders.get(data.get("order_id"));
				if (order == null || !order.get("mellerel_uid").equals(data.get("mellerel_uid"))) {
					return fail("ORDER_UNKNOWN", 4005, "no such order for this uid");
				}
				return ok(new JSONObject(order), null);
			}
		});
		server.start();
		System.out.println("stand-in server on http://127.0.0.1:" + PORT + "/ serving " + updateDir);
	}

	/** The folder that /update/ serves. */
	public static synchronized void setUpdateDir(File dir) {
		updateDir = dir;
	}

	/** A test's own call: the channel has paid this order. */
	public static synchronized void markPaid(String orderId) {
		orders.get(orderId).put("pay_status", "SUCCESS");
		orders.get(orderId).put("pay_time", String.valueOf(System.currentTimeMillis() / 1000));
	}

	/** Tokens of the channel stand-in read "at_<account>_<nonce>". */
	static String accountOfToken(String token) {
		if (token == null || !token.startsWith("at_") || token.lastIndexOf('_') <= 3) {
			return null;
		}
		return token.substring(3, token.lastIndexOf('_'));
	}

	private abstract static class SdkHandler implements HttpHandler {
		abstract JSONObject answer(String appId, Map<String, String> data, JSONObject extra) throws JSONException;

		@Override
		public void handle(HttpExchange exchange) throws IOException {
			JSONObject res;
			try {
				String form = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
				String json = null;
				for (String pair : form.split("&")) {
					if (pair.startsWith("jsonData=")) {
						json = URLDecoder.decode(pair.substring("jsonData=".length()), "UTF-8");
					}
				}
				JSONObject req = new JSONObject(json == null ? "{}" : json);
				Map<String, String> data = JSONUtil.getMapFromJSONObj(req.optJSONObject("data") == null ? new JSONObject() : req.getJSONObject("data"));
				String appId = data.get("app_id");
				String secret = appId == null ? null : apps.getProperty(appId + ".secret");
				if (secret == null) {
					res = fail("APP_UNKNOWN", 4000, "unknown app_id");
				} else if (!EncryptUtil.generateSign(data, secret).equals(data.get("sign"))) {
					res = fail("SIGN_ERROR", 4001, "bad sign");
				} else {
					synchronized (StandInServer.class) {
						res = answer(appId, data, req.optJSONObject("extra") == null ? new JSONObject() : req.getJSONObject("extra"));
					}
				}
			} catch (JSONException e) {
				res = new JSONObject();
			}
			reply(exchange, 200, res.toString().getBytes("UTF-8"));
		}
	}

	static JSONObject ok(JSONObject data, JSONObject extra) throws JSONException {
		return new JSONObject().put("status", "ok").put("data", data).put("extra", extra == null ? new JSONObject() : extra);
	}

	static JSONObject fail(String error, int errorNo, String msg) throws JSONException {
		JSONObject data = new JSONObject().put("error", error).put("error_no", String.valueOf(errorNo)).put("error_msg", msg);
		return new JSONObject().put("status", "fail").put("data", data).put("extra", new JSONObject());
	}

	private static void reply(HttpExchange exchange, int code, byte[] body) throws IOException {
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream os = exchange.getResponseBody();
		os.write(body);
		os.close();
	}
}
