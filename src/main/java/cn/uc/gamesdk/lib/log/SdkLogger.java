/*
 * Formats every SDK log line as tag, method and message under one shared Android tag, so all SDK
 * output can be filtered by that tag.
 */
package cn.uc.gamesdk.lib.log;

import android.util.Log;

/**
 * SDK log, written to android.util.Log under the tag "gamesdk".
 */
public class SdkLogger {
	private static final String LOG_TAG = "gamesdk";

	public static void debug(String tag, String method, String msg) {
		Log.d(LOG_TAG, tag + "." + method + ": " + msg);
	}

	public static void warn(String tag, String method, String msg) {
		Log.w(LOG_TAG, tag + "." + method + ": " + msg);
	}

	public static void error(String tag, String method, String type, String msg, Throwable e,
			int code, String version) {
		// type, code and version go in brackets before the message, and the throwable's stack
		// trace is logged after it.
		Log.e(LOG_TAG, tag + "." + method + " [" + type + ", " + code + ", " + version + "]: " + msg, e);
	}
}
