/*
 * Wraps one JSONObject that the subclass setters fill. toJson returns that same object, so a put
 * made later also shows in an object returned earlier.
 */
package cn.uc.gamesdk.lib.net.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The data of a service request; every request carries the session id.
 */
public class SdkRequest {
	private final JSONObject data = new JSONObject();

	public void setSid(String sid) {
		put("sid", sid);
	}

	public JSONObject toJson() {
		return data;
	}

	protected void put(String key, Object value) {
		try {
			data.put(key, value);
		} catch (JSONException e) {
			// The checked JSONException becomes an unchecked one, so setters need no throws
			// clause.
			throw new IllegalArgumentException(e);
		}
	}

	protected String get(String key) {
		return (String) data.opt(key);
	}
}
