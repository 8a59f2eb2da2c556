/*
 * Turns a JSONException into a null result, so callers test for null instead of catching the
 * exception.
 */
package com.dcproxy.framework.util;

import org.json.JSONException;
import org.json.JSONObject;

public class StringUtil {
	/**
	 * Parses JSON text, unquoted keys and single quotes allowed; null when it does not parse.
	 */
	public static JSONObject toJSON(String json) {
		try {
			return new JSONObject(json);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}
