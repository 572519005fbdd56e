/*
 * Keeps one shared holder for the listener the game registers. The listener stays null until set,
 * and each set replaces the one before.
 */
package cn.uc.gamesdk.core;

/**
 * Holds the game's callback listener for the SDK core.
 */
public class CoreDispatcher {
	private static final CoreDispatcher INSTANCE = new CoreDispatcher();

	private SdkCallbackListener sdkCallbackListener;

	public static CoreDispatcher getInstance() {
		return INSTANCE;
	}

	public SdkCallbackListener getSdkCallbackListener() {
		return sdkCallbackListener;
	}

	public void setSdkCallbackListener(SdkCallbackListener listener) {
		this.sdkCallbackListener = listener;
	}
}
