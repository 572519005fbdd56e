/*
 * Immutable result of one service call. parse builds it from a reply body, and failure builds it
 * for a local error, with code -1 and no data.
 */
package cn.uc.gamesdk.lib.net;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server's answer: {"code": 0 on success, "message": text, "data": any}.
 */
public class SdkResponse {
	public static final int CODE_SUCCESS = 0;
	public static final int CODE_FAILURE = -1;

	private final int code;
	private final String message;
	private final Object data;

	public SdkResponse(int code, String message, Object data) {
		this.code = code;
		this.message = message;
		this.data = data;
	}

	public static SdkResponse failure(String message) {
		return new SdkResponse(CODE_FAILURE, message, null);
	}

	public static SdkResponse parse(String text) throws JSONException {
		JSONObject json = new JSONObject(text);
		// code is required: getInt throws if it is missing or not a number. A missing message
		// becomes an empty string, and missing data becomes null.
		return new SdkResponse(json.getInt("code"), json.optString("message"), json.opt("data"));
	}

	public boolean isSuccess() {
		// Only code 0 counts as success. Any other code from the server, such as 404, is a failure
		// that carries the server's message.
		return code == CODE_SUCCESS;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public Object getData() {
		return data;
	}
}
