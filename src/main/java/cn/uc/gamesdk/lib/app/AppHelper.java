/*
 * Static helpers that read shared state. One checks the session through the current sid, one
 * checks whether this process is in the foreground, and one shows a toast with the shared context.
 */
package cn.uc.gamesdk.lib.app;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.widget.Toast;

import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.util.StringUtil;

public class AppHelper {
	/** A session is valid while login has left a sid. */
	public static boolean isSessionValid() {
		// An empty sid counts as logged out, just as null does.
		return StringUtil.isNotEmpty(GlobalVars.currentSid);
	}

	/** True when this app's process is not in the foreground. */
	public static boolean isBackground() {
		RunningAppProcessInfo info = new RunningAppProcessInfo();
		// getMyMemoryState fills info for the calling process, so the importance read below is
		// this app's own.
		ActivityManager.getMyMemoryState(info);
		return info.importance != RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
	}

	/** Shows a short toast; call it on the main thread. */
	public static void showToast(String msg) {
		// GlobalVars.context must be set before the first toast.
		Toast.makeText(GlobalVars.context, msg, Toast.LENGTH_SHORT).show();
	}
}
