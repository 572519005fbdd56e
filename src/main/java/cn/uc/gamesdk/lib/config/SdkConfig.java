/*
 * Stores settings in a private shared-preferences file named by PREFS_NAME, through
 * GlobalVars.context, which must be set first.
 */
package cn.uc.gamesdk.lib.config;

import android.content.Context;

import cn.uc.gamesdk.lib.global.GlobalVars;

/**
 * SDK settings, kept in the SDK's shared preferences.
 */
public class SdkConfig {
	public static final String PREFS_NAME = "gamesdk_config";

	public static void saveHeartbeatInterval(int interval) {
		// apply writes in the background, but a read of the same preferences sees the new value at
		// once.
		GlobalVars.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
				.putInt("heartbeatInterval", interval).apply();
	}
}
