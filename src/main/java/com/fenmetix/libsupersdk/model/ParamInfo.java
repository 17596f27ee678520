/*
 * Parses a JSON string with a required "funName" and an optional "paramData" object into a
 * function name and a string map of parameters.
 */
package com.fenmetix.libsupersdk.model;

import com.fenmetix.libsupersdk.util.JSONUtil;
import com.fenmetix.libsupersdk.util.LogUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ParamInfo {
	private String funName = "";
    private Map<String, String> param = new HashMap<String, String>();

    public ParamInfo(String jsonObj) {
    	try {
    		JSONObject obj = new JSONObject(jsonObj);
    		this.funName = obj.getString("funName");
    		if (obj.has("paramData") && obj.getJSONObject("paramData") != null) {
    			JSONObject data = obj.getJSONObject("paramData");
    			param = JSONUtil.getMapFromJSONObj(data);
    		} else {
    			// Collections.emptyMap is immutable, so putting into the map from getParams throws
    			// UnsupportedOperationException when paramData was absent.
    			param = Collections.emptyMap();
    		}
    	} catch (JSONException e) {
    		// After a parse error, the fields keep what was assigned before the failure, e.g. ""
    		// and an empty HashMap if funName was missing.
    		LogUtil.d("MelleRel", "ParamInfo parse error!");
    		e.printStackTrace();
		}
    }
    
    public String getFunName() {
		return this.funName;
	}
    
    public Map<String, String> getParams() {
		return this.param;
	}
}
