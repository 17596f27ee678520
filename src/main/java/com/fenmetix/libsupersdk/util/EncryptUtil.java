package com.fenmetix.libsupersdk.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Signs request data: MD5 over "key=value&" for every non-null entry but "sign", sorted by key,
 * followed by the app secret.
 */
public class EncryptUtil {

	public static String generateSign(Map<String, String> data, String secret) {
		StringBuilder sb = new StringBuilder();
		// TreeMap sorts keys in natural String order, so the sign does not depend on the order of
		// the caller's map. {b=2, a=1} with secret s hashes "a=1&b=2&s".
		for (Map.Entry<String, String> entry : new TreeMap<String, String>(data).entrySet()) {
			if (entry.getValue() != null && !entry.getKey().equals("sign")) {
				sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
			}
		}
		sb.append(secret);
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8))) {
				// Two lowercase hex digits per byte; MD5's 16 bytes always give 32 characters.
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
