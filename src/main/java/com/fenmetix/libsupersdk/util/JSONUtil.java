package com.fenmetix.libsupersdk.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Converts between flat JSON objects and string maps.
 */
public class JSONUtil {

	/**
	 * Every value is kept as its text, so nested objects arrive as JSON strings.
	 */
	public static Map<String, String> getMapFromJSONObj(JSONObject obj) {
		Map<String, String> map = new HashMap<String, String>();
		// Only top-level keys are read. Numbers and booleans become their text, so 1 becomes "1".
		Iterator<String> keys = obj.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			map.put(key, obj.optString(key));
		}
		return map;
	}

	public static String mapToJsonStr(Map<String, String> map) {
		return new JSONObject(map).toString();
	}
}
