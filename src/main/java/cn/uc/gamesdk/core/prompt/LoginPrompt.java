/*
 * Shows a fixed text as a short toast through AppHelper, so GlobalVars.context must be set and the
 * caller must be on the main thread.
 */
package cn.uc.gamesdk.core.prompt;

import cn.uc.gamesdk.lib.app.AppHelper;

/**
 * Tells the user to log in first.
 */
public class LoginPrompt {
	public static final String MESSAGE = "请先登录！";

	public static void show() {
		AppHelper.showToast(MESSAGE);
	}
}
