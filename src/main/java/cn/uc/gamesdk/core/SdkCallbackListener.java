/*
 * One-method callback through which SDK code hands the game a result code and a bundle.
 */
package cn.uc.gamesdk.core;

import android.os.Bundle;

/**
 * The game's listener for what the SDK hands back, such as an intent to launch.
 */
public interface SdkCallbackListener {
	void callback(int code, Bundle data);
}
