package cn.uc.gamesdk.lib.global;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * State shared by the SDK: the game sets the context, and login sets the session id.
 */
public class GlobalVars {
	/** Session id of the logged-in user, null when logged out. */
	public static String currentSid = null;
	/** True while an SDK screen is shown over the game. */
	public static boolean isSdkShowing = false;
	/** Runs UI work on the main thread. */
	public static Handler globalHandler = new Handler(Looper.getMainLooper());
	/** The game's activity, set by the game before it calls the SDK. */
	public static Context context = null;
}
