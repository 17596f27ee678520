/*
 * Sends a form-encoded POST on a new thread for each call and hands the outcome to the main
 * looper, so the listener runs on the UI thread. doPost owns the thread and the hand-off, while
 * post builds the body, sends it and reads the reply. The only state kept between calls is the
 * main-thread Handler; each request has its own connection.
 */
package com.fenmetix.libsupersdk.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fenmetix.libsupersdk.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.NameValuePair;

/**
 * Posts form data over HTTP on a worker thread and answers the listener on the main thread:
 * onResponse with the body of a 200 reply, onCancelled for any other outcome.
 */
public class HttpUtil {
	private static final String TAG = "MelleRel";
	/**
	 * Milliseconds, applied separately to connecting and to reading, so a stalled server is given
	 * up on after about 10 s in either phase.
	 */
	private static final int TIMEOUT = 10000;

	private final Handler mainHandler;

	public HttpUtil(Context context) {
		// Binding to the main looper, not the caller's, lets doPost be called from any thread
		// while callbacks still land on the UI thread.
		mainHandler = new Handler(Looper.getMainLooper());
	}

	public void doPost(final IHttpListener listener, final ArrayList<NameValuePair> nameValuePair, final String url) {
		new Thread() {
			@Override
			public void run() {
				String body = null;
				try {
					body = post(nameValuePair, url);
				} catch (Exception e) {
					LogUtil.e(TAG, "HTTP post to " + url + " failed.", e);
				}
				// Copied into a final local because the anonymous Runnable can only capture
				// effectively final values. Null here stands for an exception or a non-200 reply.
				final String response = body;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (response != null) {
							listener.onResponse(response);
						} else {
							listener.onCancelled();
						}
					}
				});
			}
		}.start();
	}

	private static String post(ArrayList<NameValuePair> nameValuePair, String url) throws Exception {
		StringBuilder form = new StringBuilder();
		for (NameValuePair pair : nameValuePair) {
			// The separator goes only between pairs, so [a=1, b=2] becomes a=1&b=2. An empty list
			// sends an empty body.
			if (form.length() > 0) {
				form.append('&');
			}
			form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
					.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream os = conn.getOutputStream();
			os.write(form.toString().getBytes("UTF-8"));
			os.close();
			// Any other status, e.g. 500, returns null without reading the body, and doPost turns
			// that into onCancelled.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = is.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
			is.close();
			return bos.toString("UTF-8");
		} finally {
			// Runs on every path, including the early null return and exceptions, so each call
			// releases its connection.
			conn.disconnect();
		}
	}
}
